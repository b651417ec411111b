/*
 * Packs several lambda bodies into one Function3 whose invoke picks a body by caseId and casts
 * captured to the type that body expects, so a mismatched pair throws ClassCastException at call
 * time. Cases 0, 1, 5 and the fallback are Compose slot bodies: they read the Composer from p2 and
 * the changed bit flags from p3, ignore p1, skip their group when the flags allow, wrap the work
 * in trace events and emit rows or a button. Cases 2, 3 and 4 are plain callbacks that act only on
 * the captured object. Vector icons are built on first use and stored in static fields, so later
 * calls from any instance reuse the same ImageVector.
 */
package unnamed

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp
import com.briravel.vpn.briravel.ui.main.MainViewModel

/**
 * Several three-argument lambda bodies sharing one class; [caseId] selects the body
 * and [captured] holds the value that body closes over.
 */
class ComposeSlotLambda(
    val captured: Any?,
    val caseId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes caseId at 3, so an instance made this way always runs the branch that works on the
     * given ym1.
     */
    constructor(mutex: ym1, owner: xm1) : this(mutex, 3)

    /**
     * Every branch ends at the shared return of Unit, so the result carries no value; only the
     * effects on the composer or on the captured object matter.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // caseId is matched exactly against 0 to 5; any other value, negative ones included, falls
        // through to the settings-rows body in else.
        when (caseId) {
            0 -> {
                // The captured String may be null and is passed straight through as the row's
                // value.
                val value = captured as String?
                val composer = p2 as Composer
                val changed = p3 as Int
                // The first argument is false only when bit 4 of changed is set and bit 0 is
                // clear; for example changed = 16 gives 16 and 0x11 = 16, letting the composer
                // skip, while 17 gives 17 and forces execution. When shouldExecute returns false
                // the group is skipped with skipToGroupEnd so the slot table stays aligned.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // traceEventStart and traceEventEnd are each guarded by isTraceInProgress, so
                    // with tracing off neither is called; the key and source string only label the
                    // trace section.
                    if (isTraceInProgress()) {
                        traceEventStart(1530969544, changed, -1, "com.briravel.vpn.briravel.ui.account.DeviceCard.<anonymous> (AccountScreen.kt:263)")
                    }
                    // The icon comes from mb0.a() on each call and the tint is fixed, so only the
                    // captured value changes what this row shows.
                    infoRow(mb0.a(), Color(0xFFA78BFA), "Thiết bị còn lại", value, Color(0UL), composer, 432, 16)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping keeps what this group emitted last time instead of running the body
                    // again.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val state = captured as AccountState
                val composer = p2 as Composer
                val changed = p3 as Int
                // Same skip rule as case 0; when the group is skipped the icon fields below are
                // not even read.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-440981163, changed, -1, "com.briravel.vpn.briravel.ui.account.PlanCard.<anonymous> (AccountScreen.kt:179)")
                    }
                    // Icon vectors are built once and kept in their shared cache field.
                    var icon = b63.a
                    // A null field means no earlier call has built this icon; after the build
                    // below it is written back, so the path work runs once per process unless the
                    // field is set back to null.
                    if (icon == null) {
                        // Default size 24 dp over a 24 by 24 viewport maps one path unit to one
                        // dp.
                        val builder = ImageVector.Builder(
                            name = "Filled.WorkspacePremium",
                            defaultWidth = Dp(24.0f),
                            defaultHeight = Dp(24.0f),
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false,
                        )
                        // The path holds three closed subpaths: a small pointed shape between y
                        // 6.19 and 13.69, an outer outline whose lower edge reaches y 23, and a
                        // circle of radius 6 around (12, 10).
                        val path = PathBuilder()
                        path.moveTo(9.68f, 13.69f)
                        path.lineTo(12.0f, 11.93f)
                        path.lineToRelative(2.31f, 1.76f)
                        path.lineToRelative(-0.88f, -2.85f)
                        path.lineTo(15.75f, 9.0f)
                        path.horizontalLineToRelative(-2.84f)
                        path.lineTo(12.0f, 6.19f)
                        path.lineTo(11.09f, 9.0f)
                        path.horizontalLineTo(8.25f)
                        path.lineToRelative(2.31f, 1.84f)
                        path.lineTo(9.68f, 13.69f)
                        path.close()
                        path.moveTo(20.0f, 10.0f)
                        path.curveToRelative(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                        path.reflectiveCurveToRelative(-8.0f, 3.58f, -8.0f, 8.0f)
                        path.curveToRelative(0.0f, 2.03f, 0.76f, 3.87f, 2.0f, 5.28f)
                        path.verticalLineTo(23.0f)
                        path.lineToRelative(6.0f, -2.0f)
                        path.lineToRelative(6.0f, 2.0f)
                        path.verticalLineToRelative(-7.72f)
                        path.curveTo(19.24f, 13.87f, 20.0f, 12.03f, 20.0f, 10.0f)
                        path.close()
                        path.moveTo(12.0f, 4.0f)
                        path.curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                        path.reflectiveCurveToRelative(-2.69f, 6.0f, -6.0f, 6.0f)
                        path.reflectiveCurveToRelative(-6.0f, -2.69f, -6.0f, -6.0f)
                        path.reflectiveCurveTo(8.69f, 4.0f, 12.0f, 4.0f)
                        path.close()
                        // addPath attaches the node list with a solid black fill and a null
                        // stroke, so the stroke settings draw nothing; build() turns the builder
                        // into the finished ImageVector.
                        icon = builder.addPath(
                            pathData = path.nodes,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0f,
                            stroke = null,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0f,
                        ).build()
                        // The field is written only after build returns, so a half-built icon is
                        // never stored.
                        b63.a = icon
                    }
                    // The four state fields are read once here, so both rows below use the same
                    // values.
                    val plan = state.plan
                    val expiresText = state.expiresText
                    val daysLeft = state.daysLeft
                    val expired = state.expired
                    // The plan row is emitted before the divider and the expiry row, which fixes
                    // their order on screen.
                    infoRow(icon, Color(0xFFFBBF24), "Gói hiện tại", plan, Color(0UL), composer, 432, 16)
                    dividerLine(composer, 0)
                    // expired is checked first, so an expired plan is red even when daysLeft is
                    // small; a null daysLeft becomes Long.MAX_VALUE and never reaches the 7-day
                    // limit. For example daysLeft = 7 gives the orange tint, 8 gives green, and -2
                    // with expired false still gives orange.
                    val tint = when {
                        expired -> Color(0xFFEF4444)
                        (daysLeft ?: Long.MAX_VALUE) <= 7L -> Color(0xFFFB923C)
                        else -> Color(0xFF34D399)
                    }
                    // Same precedence as the tint: expired wins, then a known day count is
                    // appended to expiresText, else expiresText stands alone. With daysLeft = 5
                    // the text is expiresText followed by " · còn 5 ngày".
                    val finalValue = when {
                        expired -> "Đã hết hạn"
                        daysLeft != null -> "$expiresText · còn $daysLeft ngày"
                        else -> expiresText
                    }
                    // Same build-once pattern as the first icon, kept in qo.a.
                    var calendarIcon = qo.a
                    if (calendarIcon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.CalendarMonth",
                            defaultWidth = Dp(24.0f),
                            defaultHeight = Dp(24.0f),
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false,
                        )
                        // An outer frame with two tabs rising to y 2, a cut-out body from y 10 to
                        // 20, then six 2 by 2 squares in rows at y 12 to 14 and 16 to 18, each its
                        // own closed subpath.
                        val path = PathBuilder()
                        path.moveTo(19.0f, 4.0f)
                        path.horizontalLineToRelative(-1.0f)
                        path.verticalLineTo(2.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineTo(8.0f)
                        path.verticalLineTo(2.0f)
                        path.horizontalLineTo(6.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineTo(5.0f)
                        path.curveTo(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f)
                        path.lineTo(3.0f, 20.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.verticalLineTo(6.0f)
                        path.curveTo(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f)
                        path.close()
                        path.moveTo(19.0f, 20.0f)
                        path.horizontalLineTo(5.0f)
                        path.verticalLineTo(10.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineTo(20.0f)
                        path.close()
                        path.moveTo(9.0f, 14.0f)
                        path.horizontalLineTo(7.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(13.0f, 14.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(17.0f, 14.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(9.0f, 18.0f)
                        path.horizontalLineTo(7.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        path.moveTo(13.0f, 18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        path.moveTo(17.0f, 18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        calendarIcon = builder.addPath(
                            pathData = path.nodes,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0f,
                            stroke = null,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0f,
                        ).build()
                        qo.a = calendarIcon
                    }
                    // The value text color follows only the expired flag, red or white, while the
                    // icon uses the three-way tint chosen above.
                    infoRow(
                        calendarIcon,
                        tint,
                        "Ngày hết hạn",
                        finalValue,
                        if (expired) Color(0xFFEF4444) else Color.White,
                        composer,
                        384,
                        0,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Non-composable branch: only p1 is read, as a nullable Throwable, and handed to the
            // captured callback; p2 and p3 are ignored.
            2 -> {
                val callback = captured as s
                val cause = p1 as Throwable?
                callback.invoke(cause)
            }
            // All three arguments are ignored; ym1.h is set to null for this mutex first and
            // f(null) is called on it after, in that order.
            3 -> {
                val mutex = captured as ym1
                ym1.h.set(mutex, null)
                mutex.f(null)
            }
            // Ignores all three arguments and calls b() on the captured object once per
            // invocation.
            4 -> {
                val semaphore = captured as jc2
                semaphore.b()
            }
            // Like the other composable branches, p1 is not read.
            5 -> {
                val viewModel = captured as MainViewModel
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1071889194, changed, -1, "com.briravel.vpn.briravel.ui.servers.ServerListScreen.<anonymous>.<anonymous> (ServerListScreen.kt:179)")
                    }
                    // The click lambda is rebuilt when the captured view model is not the one
                    // remembered last time or the slot is still empty, so the button always calls
                    // refreshServers on the current view model and not a stale one.
                    val changedInstance = composer.changedInstance(viewModel)
                    var onClick = composer.rememberedValue()
                    if (changedInstance || onClick === Composer.Empty) {
                        onClick = { viewModel.refreshServers() }
                        composer.updateRememberedValue(onClick)
                    }
                    // onClick comes back from the slot as Any? and is cast back to a function; the
                    // content inside the button is the shared actionContent lambda, not built
                    // here.
                    IconButton(onClick as () -> Unit, null, false, null, null, ServerListSingletons.actionContent, composer, 196608, 30)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The captured value must be a no-argument function; it becomes the click action
                // of the first row.
                val onOpen = captured as () -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(201488953, changed, -1, "com.briravel.vpn.briravel.ui.settings.SettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Settingsscreen.kt:131)")
                    }
                    // The first row's click is onOpen and its icon comes from mb0.a(), the same
                    // source as the case 0 row.
                    navigationRow(mb0.a(), Color(0xFF60A5FA), "Tài khoản của tôi", "Gói, hạn dùng, băng thông", onOpen, composer, 3504)
                    // Same build-once pattern, stored in ft0.a.
                    var helpIcon = ft0.a
                    if (helpIcon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.HelpOutline",
                            defaultWidth = Dp(24.0f),
                            defaultHeight = Dp(24.0f),
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false,
                        )
                        // Four closed subpaths: a 2 by 2 square near the bottom, a circle of
                        // radius 10 around (12, 12), an inner circle of radius 8 around the same
                        // point, and the curved mark from y 6 to 15.
                        val path = PathBuilder()
                        path.moveTo(11.0f, 18.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        path.moveTo(12.0f, 2.0f)
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        path.close()
                        path.moveTo(12.0f, 20.0f)
                        path.curveToRelative(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
                        path.reflectiveCurveToRelative(3.59f, -8.0f, 8.0f, -8.0f)
                        path.reflectiveCurveToRelative(8.0f, 3.59f, 8.0f, 8.0f)
                        path.reflectiveCurveToRelative(-3.59f, 8.0f, -8.0f, 8.0f)
                        path.close()
                        path.moveTo(12.0f, 6.0f)
                        path.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                        path.curveToRelative(0.0f, 2.0f, -3.0f, 1.75f, -3.0f, 5.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.curveToRelative(0.0f, -2.25f, 3.0f, -2.5f, 3.0f, -5.0f)
                        path.curveToRelative(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f)
                        path.close()
                        helpIcon = builder.addPath(
                            pathData = path.nodes,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0f,
                            stroke = null,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0f,
                        ).build()
                        ft0.a = helpIcon
                    }
                    val helpTint = Color(0xFFA78BFA)
                    // Remembered with no key check, so the lambda is created on the first
                    // composition only and reused afterwards; calling it does nothing.
                    var onHelpClick = composer.rememberedValue()
                    if (onHelpClick === Composer.Empty) {
                        onHelpClick = {}
                        composer.updateRememberedValue(onHelpClick)
                    }
                    navigationRow(helpIcon, helpTint, "Trợ giúp", "Câu hỏi thường gặp", onHelpClick as () -> Unit, composer, 28080)
                    // The divider sits between the help row and the about row, after two
                    // navigation rows.
                    settingsDivider(composer, 0)
                    // Same pattern with mx0.a; the path is a circle of radius 10 around (12, 12),
                    // a 2 by 6 bar and a 2 by 2 square, each closed on its own.
                    var infoIcon = mx0.a
                    if (infoIcon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.Info",
                            defaultWidth = Dp(24.0f),
                            defaultHeight = Dp(24.0f),
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false,
                        )
                        val path = PathBuilder()
                        path.moveTo(12.0f, 2.0f)
                        path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        path.close()
                        path.moveTo(13.0f, 17.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(6.0f)
                        path.close()
                        path.moveTo(13.0f, 9.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.lineTo(11.0f, 7.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.close()
                        infoIcon = builder.addPath(
                            pathData = path.nodes,
                            pathFillType = DefaultFillType,
                            name = "",
                            fill = SolidColor(Color.Black),
                            fillAlpha = 1.0f,
                            stroke = null,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = StrokeCap.Butt,
                            strokeLineJoin = StrokeJoin.Bevel,
                            strokeLineMiter = 1.0f,
                        ).build()
                        mx0.a = infoIcon
                    }
                    val aboutTint = Color(0xFF34D399)
                    // A slot separate from the help lambda; like it, this is a no-op created once
                    // and never replaced.
                    var onAboutClick = composer.rememberedValue()
                    if (onAboutClick === Composer.Empty) {
                        onAboutClick = {}
                        composer.updateRememberedValue(onAboutClick)
                    }
                    navigationRow(infoIcon, aboutTint, "Về BriraVel", "Phiên bản 3.6.18 build 3653", onAboutClick as () -> Unit, composer, 28080)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
