/*
 * Packs several Compose content lambdas into one Function3 class, where caseIndex picks the branch
 * that invoke runs and firstArg and secondArg carry the values that branch captured. Branch 0
 * draws an account screen from a State of AccountState. Branch 1 draws two switch rows for dark
 * mode and notifications. Any other index forwards all five values to a span helper and returns
 * what it returns. A caller must pair each caseIndex with arguments of the types that branch casts
 * to, or invoke throws ClassCastException on the first mismatched cast.
 */
package unnamed

import android.text.Spannable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FillElement
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.platform.extensions.SpannableExtensions_androidKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

/**
 * The two composable branches read only p1 and return Unit, while the span branch reads p1, p2 and
 * p3 and returns the helper's result, so the meaning of the three parameters depends entirely on
 * caseIndex.
 */
class ComposeContentLambda(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The arguments are stored swapped: darkModeState goes into secondArg and notificationsState
     * into firstArg. Keep this pairing when changing either side.
     */
    constructor(darkModeState: State<*>, notificationsState: State<*>) : this(
        caseIndex = 1,
        firstArg = notificationsState,
        secondArg = darkModeState
    )


    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The casts to State<AccountState> here and to State<Boolean> in branch 1 are
                // unchecked for the type argument, so a State holding the wrong type passes this
                // line and fails only where value is used as that type.
                val brush = firstArg as Brush
                val state = secondArg as State<AccountState>
                // p1 is the ContentPadding supplied by the caller; it goes into the Box modifier
                // chain together with the brush and the shared fill element.
                val padding = p1 as ContentPadding
                // Fetched once and reused for both the Box and the inner Column, so both build on
                // the same element.
                val fillElement: FillElement = androidx.compose.foundation.layout.d.c
                Box(
                    modifier = androidx.compose.foundation.layout.c.h(
                        androidx.compose.foundation.a.a(
                            Modifier.then(fillElement),
                            brush
                        ),
                        padding
                    ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The Column is made scrollable through ScrollSupport with a state taken from
                    // ScrollSupport.rememberState, and then given the 16.dp and 8.dp values.
                    Column(
                        modifier = androidx.compose.foundation.layout.c.j(
                            ScrollSupport.scroll(Modifier.then(fillElement), ScrollSupport.rememberState()),
                            16.dp,
                            8.dp
                        ),
                        verticalArrangement = Arrangements.vertical,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // When hasData is false, only the empty state is drawn; no cards, no
                        // spacers and no footer appear.
                        if (!state.value.hasData) {
                            AccountSections.emptyState()
                        } else {
                            // Sections appear in a fixed order: header, plan, bandwidth, the
                            // optional device section, then the footer, with 20.dp spacers between
                            // sections and 28.dp before the footer.
                            AccountSections.headerCard(state.value)
                            Spacers.spacer(androidx.compose.foundation.layout.d.d(Modifier, 20.dp))
                            AccountSections.sectionTitle("Gói dịch vụ")
                            AccountSections.planCard(state.value)
                            Spacers.spacer(androidx.compose.foundation.layout.d.d(Modifier, 20.dp))
                            AccountSections.sectionTitle("Băng thông tháng này")
                            AccountSections.bandwidthCard(state.value)

                            // A null, empty or whitespace-only count hides the device section along
                            // with its spacer and title.
                            val remainingDevices = state.value.remainingDevices
                            if (remainingDevices != null && !remainingDevices.isBlank()) {
                                Spacers.spacer(androidx.compose.foundation.layout.d.d(Modifier, 20.dp))
                                AccountSections.sectionTitle("Thiết bị")
                                AccountSections.deviceCard(state.value)
                            }

                            Spacers.spacer(androidx.compose.foundation.layout.d.d(Modifier, 28.dp))
                            // The footer is white at 0.35 alpha, 11.sp and centred, and it appears
                            // only in the branch where data is present.
                            Text(
                                text = "Dữ liệu được cập nhật từ máy chủ Northwind",
                                modifier = androidx.compose.foundation.layout.c.m(
                                    androidx.compose.foundation.layout.d.c(Modifier, 1.0f),
                                    0.dp,
                                    0.dp,
                                    0.dp,
                                    24.dp,
                                    7
                                ),
                                color = Color.White.copy(alpha = 0.35f),
                                fontSize = 11.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
                // The composable branches return Unit because their work is emitting UI, not
                // producing a value.
                return Unit
            }
            1 -> {
                // Each slot is cast back to the State that the secondary constructor placed in it,
                // so these two lines must change together with that constructor.
                val darkModeState = secondArg as State<Boolean>
                val notificationsState = firstArg as State<Boolean>
                val cardScope = p1 as CardScope
                // The icon is built only while DarkModeIconCache.icon is null and is then stored
                // there, so later recompositions reuse the same ImageVector and skip rebuilding
                // the path.
                var darkModeIcon = DarkModeIconCache.icon
                if (darkModeIcon == null) {
                    // The 24 dp size matches the 24 by 24 viewport, so one path unit maps to one
                    // dp at the default size.
                    val builder = ImageVector.Builder(
                        name = "Filled.DarkMode",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24.0f,
                        viewportHeight = 24.0f
                    )
                    val defaultFillType = DefaultFillType
                    // The path is filled solid black with a null stroke, so no outline is drawn
                    // and the cap, join and width values passed to addPath have no effect.
                    val color = SolidColor(Color.Black)
                    val bevelJoin = StrokeJoin.Bevel
                    val buttCap = StrokeCap.Butt
                    val builder1 = PathBuilder()
                    // From (12,3), the first three curves reach (3,12), (12,21) and (21,12),
                    // tracing a circle of radius 9 around (12,12); the later curves pass through
                    // (20.9,10.64), (16.5,12.9), (11.1,7.5) and (13.36,3.1), cutting a curved
                    // notch out of the upper right before the path returns to (12,3).
                    builder1.moveTo(12.0f, 3.0f)
                    builder1.curveToRelative(-4.97f, 0.0f, -9.0f, 4.03f, -9.0f, 9.0f)
                    builder1.reflectiveCurveToRelative(4.03f, 9.0f, 9.0f, 9.0f)
                    builder1.reflectiveCurveToRelative(9.0f, -4.03f, 9.0f, -9.0f)
                    builder1.curveToRelative(0.0f, -0.46f, -0.04f, -0.92f, -0.1f, -1.36f)
                    builder1.curveToRelative(-0.98f, 1.37f, -2.58f, 2.26f, -4.4f, 2.26f)
                    builder1.curveToRelative(-2.98f, 0.0f, -5.4f, -2.42f, -5.4f, -5.4f)
                    builder1.curveToRelative(0.0f, -1.81f, 0.89f, -3.42f, 2.26f, -4.4f)
                    builder1.curveTo(12.92f, 3.04f, 12.46f, 3.0f, 12.0f, 3.0f)
                    builder1.lineTo(12.0f, 3.0f)
                    builder1.close()
                    builder.addPath(
                        pathData = builder1.nodes,
                        pathFillType = defaultFillType,
                        name = "",
                        fill = color,
                        fillAlpha = 1.0f,
                        stroke = null,
                        strokeAlpha = 1.0f,
                        strokeLineWidth = 1.0f,
                        strokeLineCap = buttCap,
                        strokeLineJoin = bevelJoin,
                        strokeLineMiter = 1.0f
                    )
                    darkModeIcon = builder.build()
                    DarkModeIconCache.icon = darkModeIcon
                }
                // The tint is given as a packed colour long and passed straight to SwitchRow
                // together with the icon.
                val darkModeTint = Color(4286680312L)
                // Reading darkModeState.value here makes this content recompose when the dark mode
                // value changes.
                val darkModeOn = darkModeState.value
                // remember keeps one SharedCallbacks instance across recompositions at this call
                // site, so SwitchRow receives the same callback object every time.
                val darkModeCallback = remember { SharedCallbacks(29) }
                SettingsRows.SwitchRow(darkModeIcon, darkModeTint, "Chế độ tối", "Sử dụng giao diện nền tối", darkModeOn, darkModeCallback)
                SettingsRows.DividerLine()
                // This follows the same build-once, cache-and-reuse pattern as the dark mode icon,
                // with NotificationsIconCache as the holder.
                var notificationsIcon = NotificationsIconCache.icon
                if (notificationsIcon == null) {
                    val builder = ImageVector.Builder(
                        name = "Filled.Notifications",
                        defaultWidth = 24.dp,
                        defaultHeight = 24.dp,
                        viewportWidth = 24.0f,
                        viewportHeight = 24.0f
                    )
                    val defaultFillType = DefaultFillType
                    val color = SolidColor(Color.Black)
                    val bevelJoin = StrokeJoin.Bevel
                    val buttCap = StrokeCap.Butt
                    val builder1 = PathBuilder()
                    // The first subpath runs from (12,22) up to (14,20), left 4 units to (10,20)
                    // and back to (12,22).
                    builder1.moveTo(12.0f, 22.0f)
                    builder1.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    builder1.horizontalLineToRelative(-4.0f)
                    builder1.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    builder1.close()
                    // The second subpath starts at (18,16), rises through (13.5,4) to a top near
                    // (12,2.5), comes down the left side to (6,16), widens to (4,18), runs along a
                    // base from (4,19) to (20,19), and closes back at (18,16).
                    builder1.moveTo(18.0f, 16.0f)
                    builder1.verticalLineToRelative(-5.0f)
                    builder1.curveToRelative(0.0f, -3.07f, -1.64f, -5.64f, -4.5f, -6.32f)
                    builder1.lineTo(13.5f, 4.0f)
                    builder1.curveToRelative(0.0f, -0.83f, -0.67f, -1.5f, -1.5f, -1.5f)
                    builder1.reflectiveCurveToRelative(-1.5f, 0.67f, -1.5f, 1.5f)
                    builder1.verticalLineToRelative(0.68f)
                    builder1.curveTo(7.63f, 5.36f, 6.0f, 7.92f, 6.0f, 11.0f)
                    builder1.verticalLineToRelative(5.0f)
                    builder1.lineToRelative(-2.0f, 2.0f)
                    builder1.verticalLineToRelative(1.0f)
                    builder1.horizontalLineToRelative(16.0f)
                    builder1.verticalLineToRelative(-1.0f)
                    builder1.lineToRelative(-2.0f, -2.0f)
                    builder1.close()
                    builder.addPath(
                        pathData = builder1.nodes,
                        pathFillType = defaultFillType,
                        name = "",
                        fill = color,
                        fillAlpha = 1.0f,
                        stroke = null,
                        strokeAlpha = 1.0f,
                        strokeLineWidth = 1.0f,
                        strokeLineCap = buttCap,
                        strokeLineJoin = bevelJoin,
                        strokeLineMiter = 1.0f
                    )
                    notificationsIcon = builder.build()
                    NotificationsIconCache.icon = notificationsIcon
                }
                val notificationsTint = Color(4294688548L)
                // Reading value here registers notificationsState the same way the dark mode read
                // does, so a change to either state recomposes this content.
                val notificationsOn = notificationsState.value
                // The notifications row gets its own remembered SettingsUpdateHandler, kept apart
                // from the dark mode callback.
                val notificationsCallback = remember { SettingsUpdateHandler(0) }
                SettingsRows.SwitchRow(notificationsIcon, notificationsTint, "Thông báo", "Hiện thông báo trạng thái VPN", notificationsOn, notificationsCallback)
                return Unit
            }
            else -> {
                // Every caseIndex other than 0 and 1 reaches this call, negative values included;
                // a null or non-Int p2 or p3 makes the Int cast throw before the helper runs.
                return SpannableExtensions_androidKt.a(
                    firstArg as Spannable,
                    secondArg as Function4<Any?, Any?, Any?, Any?, Any?>,
                    p1 as SpanStyle,
                    p2 as Int,
                    p3 as Int
                )
            }
        }
    }
}
