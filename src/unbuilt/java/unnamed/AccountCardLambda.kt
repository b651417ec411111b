/*
 * Builds the contents of two account cards in Jetpack Compose, choosing between them by the
 * variant number passed to the constructor. Variant 0 lays out a header row with an avatar circle
 * and a name column that holds an optional badge and an optional subtitle. Every other variant
 * lays out a bandwidth column with used and limit figures, an optional progress bar with remaining
 * text, and an optional live-update row. Both branches open layout nodes by hand and must close
 * each one with endNode in reverse order. Each conditional part opens a replace group whose start
 * and end calls must also pair up.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

/**
 * Holds the AccountState shared by both branches and the variant that picks which card body invoke
 * emits. Only 0 is matched exactly, so any other value, such as 1 or -5, gives the bandwidth body.
 */
class AccountCardLambda(val state: AccountState, val variant: Int) :
    BinaryFunction {
    /**
     * The first argument must be a Composer and the second an Int of change flags, or the casts
     * throw ClassCastException. It always returns Unit, whether the body was emitted or skipped.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? =
        when (variant) {
            // Header card body: an outer row holding the avatar, a spacer and a weighted column
            // with the name row and the subtitle.
            0 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The first argument is true unless the low two bits of changed equal 2. For
                // example, changed = 6 gives 6 and 3 = 2, so the composer may skip, while changed
                // = 1 gives 1 and must run. When it does not run, the else branch calls
                // skipToGroupEnd.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // Trace start and end are both guarded by isTraceInProgress, so a trace
                    // section is opened only while tracing is active, and it is closed at the end
                    // of the same branch.
                    if (isTraceInProgress()) {
                        traceEventStart(-1468098287, changed, -1, "com.briravel.vpn.briravel.ui.account.HeaderCard.<anonymous> (AccountScreen.kt:144)")
                    }
                    // This bare Modifier is the base for every child modifier below, so no child
                    // inherits modifiers from its parent.
                    val modifier: Modifier = Modifier
                    val outerRowModifier = androidx.compose.foundation.layout.c.i(modifier, Dp(20f))
                    val centerVertically = Alignment.CenterVertically
                    // The same start arrangement is reused for the name row further down.
                    val horizontalStart = FlexSpacing.ArrangementStart

                    // Outer row node
                    val rowPolicy = RowPolicy.create(horizontalStart, centerVertically, composer, 48)
                    // The key hash and the local map must be read before startReusableNode, while
                    // the composer still points at the parent's group.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // The modifier is materialized against the current composer so composed
                    // modifiers resolve in this position, and it is applied to the node only after
                    // the policy and key hash are set.
                    val materialized = composer.materializeModifier(outerRowModifier)
                    val constructor = ComposeUiNode.Constructor
                    // Node emission requires an Applier. Otherwise invalidApplier is called before
                    // any node is touched.
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // Each startReusableNode here is closed by a matching endNode later. This
                    // outer row is closed last, after the column inside it.
                    composer.startReusableNode()
                    // On first composition a new node is created from the constructor. On
                    // recomposition the existing node at this position is reused instead.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The updater writes into the node that was just created or reused.
                    val updater = Updater<ComposeUiNode>(composer)
                    // Sets the row measure policy and the local map on the node, then returns the
                    // setter that applyKeyHash uses.
                    val setKeyHash = NodeSetup.setRowPolicy(ComposeUiNode.Companion, composer, rowPolicy, composer, localMap)
                    // The compound key hash is written only on insertion or when the stored value
                    // differs from the current hash, which avoids rewriting it on every
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Outlines.applyKeyHash(setKeyHash, keyHash, composer, keyHash)
                    }
                    // The modifier is set last, after the policy and locals are in place.
                    updater.set(materialized, ComposeUiNode.SetModifier)

                    // Avatar circle
                    Surface(
                        modifier = androidx.compose.foundation.layout.d.m(modifier, Dp(56f)),
                        shape = RoundedShape.circle,
                        color = Color(0xFF3B82F6).copy(alpha = 0.2f),
                        tonalElevation = Dp(0f),
                        shadowElevation = Dp(0f),
                        border = null,
                        content = SurfaceContent.avatar,
                        composer = composer,
                        changed = 12583302,
                        default = 120,
                    )
                    // Horizontal gap of 16 dp between the 56 dp avatar and the text column.
                    spacer(androidx.compose.foundation.layout.d.q(modifier, Dp(16f)), composer, 6)

                    // Validate the 1f layout weight
                    if (!(1.0f > 0.0)) {
                        // Builds the error text from the prefix, the weight and the suffix. It is
                        // reached only when the weight is not above zero, which is false for 1f.
                        val message = Outlines.weightMessage("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // The weight is capped at Float.MAX_VALUE, and fill is true, so the column
                    // takes all the row width left after the avatar and the spacer. With 1f the
                    // weight stays 1f.
                    val weightedModifier = modifier.then(
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                    )

                    // Text column node
                    val columnPolicy = ColumnPolicy.create(FlexSpacing.ArrangementEnd, Alignment.Start, composer, 0)
                    // Same node-opening sequence as the outer row, but with a column policy and
                    // the weighted modifier.
                    val keyHash1 = composer.compoundKeyHash
                    val localMap1 = composer.currentCompositionLocalMap
                    val materialized1 = composer.materializeModifier(weightedModifier)
                    val constructor1 = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor1)
                    } else {
                        composer.useNode()
                    }
                    val updater1 = Updater<ComposeUiNode>(composer)
                    // Column measure policy for the name and subtitle stack, using the end
                    // arrangement and start alignment.
                    val setKeyHash1 = NodeSetup.setColumnPolicy(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap1)
                    if (composer.inserting || composer.rememberedValue() != keyHash1) {
                        Outlines.applyKeyHash(setKeyHash1, keyHash1, composer, keyHash1)
                    }
                    updater1.set(materialized1, ComposeUiNode.SetModifier)

                    // Name row node
                    val rowPolicy1 = RowPolicy.create(horizontalStart, Alignment.CenterVertically, composer, 48)
                    // Opens the name row inside the column. Its modifier is the bare base, so it
                    // only wraps its children.
                    val keyHash2 = composer.compoundKeyHash
                    val localMap2 = composer.currentCompositionLocalMap
                    val materialized2 = composer.materializeModifier(modifier)
                    val constructor2 = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor2)
                    } else {
                        composer.useNode()
                    }
                    val updater2 = Updater<ComposeUiNode>(composer)
                    val setKeyHash2 = NodeSetup.setRowPolicy(ComposeUiNode.Companion, composer, rowPolicy1, composer, localMap2)
                    if (composer.inserting || composer.rememberedValue() != keyHash2) {
                        Outlines.applyKeyHash(setKeyHash2, keyHash2, composer, keyHash2)
                    }
                    updater2.set(materialized2, ComposeUiNode.SetModifier)

                    // Reads the name, badge and subtitle fields from the shared state.
                    val account = state
                    // Display name
                    Text(
                        text = account.displayName.ifBlank { "Tài khoản ExampleApp" },
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        composer = composer,
                        changed = 200064,
                        changed1 = 0,
                        default = 131026,
                    )
                    // Verified badge
                    if (account.verified) {
                        // The badge branch and the empty branch open replace groups with different
                        // keys. One endReplaceGroup after the if closes whichever group was
                        // opened, so the slot table stays aligned when verified flips.
                        composer.startReplaceGroup(1943145201)
                        spacer(androidx.compose.foundation.layout.d.q(modifier, Dp(8f)), composer, 6)
                        // Built once and cached
                        var verifiedIcon = VerifiedIcon.cached
                        // The vector is built only while the static cache is empty. The first
                        // composition builds and stores it, and later compositions reuse the
                        // stored instance.
                        if (verifiedIcon == null) {
                            // A 24 by 24 dp icon with a matching 24 by 24 viewport, so path
                            // coordinates map one to one to dp at default size.
                            val builder = ImageVector.Builder(
                                name = "Filled.Verified",
                                defaultWidth = Dp(24.0f),
                                defaultHeight = Dp(24.0f),
                                viewportWidth = 24.0f,
                                viewportHeight = 24.0f,
                                autoMirror = false,
                            )
                            val defaultFillType = DefaultFillType
                            val color = SolidColor(Color.Black)
                            val butt = StrokeCap.Butt
                            val bevel = StrokeJoin.Bevel
                            // Two closed subpaths filled with one solid black fill and no stroke.
                            // The icon's tint replaces the color when it is drawn.
                            val path = PathBuilder()
                            path.moveTo(23.0f, 12.0f)
                            path.lineToRelative(-2.44f, -2.79f)
                            path.lineToRelative(0.34f, -3.69f)
                            path.lineToRelative(-3.61f, -0.82f)
                            path.lineTo(15.4f, 1.5f)
                            path.lineTo(12.0f, 2.96f)
                            path.lineTo(8.6f, 1.5f)
                            path.lineTo(6.71f, 4.69f)
                            path.lineTo(3.1f, 5.5f)
                            path.lineTo(3.44f, 9.2f)
                            path.lineTo(1.0f, 12.0f)
                            path.lineToRelative(2.44f, 2.79f)
                            path.lineToRelative(-0.34f, 3.7f)
                            path.lineToRelative(3.61f, 0.82f)
                            path.lineTo(8.6f, 22.5f)
                            path.lineToRelative(3.4f, -1.47f)
                            path.lineToRelative(3.4f, 1.46f)
                            path.lineToRelative(1.89f, -3.19f)
                            path.lineToRelative(3.61f, -0.82f)
                            path.lineToRelative(-0.34f, -3.69f)
                            path.lineTo(23.0f, 12.0f)
                            path.close()
                            path.moveTo(10.09f, 16.72f)
                            path.lineToRelative(-3.8f, -3.81f)
                            path.lineToRelative(1.48f, -1.48f)
                            path.lineToRelative(2.32f, 2.33f)
                            path.lineToRelative(5.85f, -5.87f)
                            path.lineToRelative(1.48f, 1.48f)
                            path.lineTo(10.09f, 16.72f)
                            path.close()
                            // With stroke null, the cap, join, width and miter values have no
                            // effect on drawing.
                            verifiedIcon = builder.addPath(
                                pathData = path.nodes,
                                pathFillType = defaultFillType,
                                name = "",
                                fill = color,
                                fillAlpha = 1.0f,
                                stroke = null,
                                strokeAlpha = 1.0f,
                                strokeLineWidth = 1.0f,
                                strokeLineCap = butt,
                                strokeLineJoin = bevel,
                                strokeLineMiter = 1.0f,
                            ).build()
                            // Saving the result means the path construction above runs at most
                            // once while the cache holds a value.
                            VerifiedIcon.cached = verifiedIcon
                        }
                        // The icon is drawn at 18 dp, smaller than its 24 dp default, and is
                        // tinted with 0xFFFBBF24. A null contentDescription gives it no
                        // accessibility label.
                        Icon(
                            imageVector = verifiedIcon,
                            contentDescription = null,
                            modifier = androidx.compose.foundation.layout.d.m(modifier, Dp(18f)),
                            tint = Color(0xFFFBBF24),
                            composer = composer,
                            changed = 3504,
                            default = 0,
                        )
                    } else {
                        // Empty group used when the account is not verified. It keeps a group at
                        // this position so the shared endReplaceGroup below has something to
                        // close.
                        composer.startReplaceGroup(1936620879)
                    }
                    // Closes the group opened by either branch above.
                    composer.endReplaceGroup()
                    // Closes the name row. The subtitle that follows becomes the column's second
                    // child, below the row.
                    composer.endNode()

                    // A null subtitle emits nothing. An empty string still emits a Text.
                    val subtitle = account.subtitle
                    // The null branch opens and closes its own group, and the non-null branch
                    // opens and closes one with a different key, so each branch is balanced on its
                    // own.
                    if (subtitle == null) {
                        composer.startReplaceGroup(289096411)
                        composer.endReplaceGroup()
                    } else {
                        // The subtitle is shown at 55% white alpha and 13 sp, dimmer and smaller
                        // than the 18 sp bold name.
                        composer.startReplaceGroup(289096412)
                        Text(
                            text = subtitle,
                            color = Color.White.copy(alpha = 0.55f),
                            fontSize = 13.sp,
                            composer = composer,
                            changed = 3456,
                            changed1 = 0,
                            default = 131058,
                        )
                        composer.endReplaceGroup()
                    }
                    // Closes the text column.
                    composer.endNode()
                    // Closes the outer row. This is the last node opened in this branch, so all
                    // nodes are balanced.
                    composer.endNode()
                    // Ends the trace section opened at the top, under the same guard.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Reached when the flags allow skipping. The composer keeps the previous
                    // output of this group unchanged.
                    composer.skipToGroupEnd()
                }
                // Both when branches produce Unit, so invoke always returns Unit.
                Unit
            }

            else -> {
                // Bandwidth card body: an outer column holding a header row, then an optional
                // progress section and an optional live-update row.
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The same skip test as the header branch: the low two bits equal to 2 allow
                // skipping.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(199543795, changed, -1, "com.briravel.vpn.briravel.ui.account.BandwidthCard.<anonymous> (AccountScreen.kt:206)")
                    }
                    val modifier: Modifier = Modifier
                    val outerColumnModifier = androidx.compose.foundation.layout.c.i(modifier, Dp(20f))
                    // One arrangement value is shared by the outer column and both inner columns.
                    val verticalArrangement = FlexSpacing.ArrangementEnd

                    // Outer column node
                    val columnPolicy = ColumnPolicy.create(verticalArrangement, Alignment.Start, composer, 0)
                    // Opens the outer column. It stays open until the final endNode of this branch
                    // and contains every element below.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(outerColumnModifier)
                    val constructor = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val updater = Updater<ComposeUiNode>(composer)
                    val setKeyHash = NodeSetup.setColumnPolicy(ComposeUiNode.Companion, composer, columnPolicy, composer, localMap)
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Outlines.applyKeyHash(setKeyHash, keyHash, composer, keyHash)
                    }
                    // From here on, each child is emitted into the outer column in order.
                    updater.set(materialized, ComposeUiNode.SetModifier)

                    // Header row: icon, used amount and limit
                    val horizontalStart = FlexSpacing.ArrangementStart
                    // The header row places the icon circle, the spacer, the weighted used column
                    // and the limit column side by side.
                    val rowPolicy = RowPolicy.create(horizontalStart, Alignment.CenterVertically, composer, 48)
                    val keyHash1 = composer.compoundKeyHash
                    val localMap1 = composer.currentCompositionLocalMap
                    val materialized1 = composer.materializeModifier(modifier)
                    val constructor1 = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor1)
                    } else {
                        composer.useNode()
                    }
                    val updater1 = Updater<ComposeUiNode>(composer)
                    val setKeyHash1 = NodeSetup.setRowPolicy(ComposeUiNode.Companion, composer, rowPolicy, composer, localMap1)
                    if (composer.inserting || composer.rememberedValue() != keyHash1) {
                        Outlines.applyKeyHash(setKeyHash1, keyHash1, composer, keyHash1)
                    }
                    updater1.set(materialized1, ComposeUiNode.SetModifier)

                    // Data usage icon, built once and cached
                    var dataUsageIcon = DataUsageIcon.cached
                    // Same build-once caching as the badge icon, using its own static slot, so the
                    // two icons never share a cached vector.
                    if (dataUsageIcon == null) {
                        val builder = ImageVector.Builder(
                            name = "Filled.DataUsage",
                            defaultWidth = Dp(24.0f),
                            defaultHeight = Dp(24.0f),
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                            autoMirror = false,
                        )
                        val defaultFillType = DefaultFillType
                        val color = SolidColor(Color.Black)
                        val butt = StrokeCap.Butt
                        val bevel = StrokeJoin.Bevel
                        val path = PathBuilder()
                        path.moveTo(13.0f, 2.05f)
                        path.verticalLineToRelative(3.03f)
                        path.curveToRelative(3.39f, 0.49f, 6.0f, 3.39f, 6.0f, 6.92f)
                        path.curveToRelative(0.0f, 0.9f, -0.18f, 1.75f, -0.48f, 2.54f)
                        path.lineToRelative(2.6f, 1.53f)
                        path.curveToRelative(0.56f, -1.24f, 0.88f, -2.62f, 0.88f, -4.07f)
                        path.curveToRelative(0.0f, -5.18f, -3.95f, -9.45f, -9.0f, -9.95f)
                        path.close()
                        path.moveTo(12.0f, 19.0f)
                        path.curveToRelative(-3.87f, 0.0f, -7.0f, -3.13f, -7.0f, -7.0f)
                        path.curveToRelative(0.0f, -3.53f, 2.61f, -6.43f, 6.0f, -6.92f)
                        path.verticalLineTo(2.05f)
                        path.curveToRelative(-5.06f, 0.5f, -9.0f, 4.76f, -9.0f, 9.95f)
                        path.curveToRelative(0.0f, 5.52f, 4.47f, 10.0f, 9.99f, 10.0f)
                        path.curveToRelative(3.31f, 0.0f, 6.24f, -1.61f, 8.06f, -4.09f)
                        path.lineToRelative(-2.6f, -1.53f)
                        path.curveTo(16.17f, 17.98f, 14.21f, 19.0f, 12.0f, 19.0f)
                        path.close()
                        // Unfilled path parameters are passed at their neutral values. Only the
                        // solid fill affects drawing.
                        dataUsageIcon = builder.addPath(
                            pathData = path.nodes,
                            pathFillType = defaultFillType,
                            name = "",
                            fill = color,
                            fillAlpha = 1.0f,
                            stroke = null,
                            strokeAlpha = 1.0f,
                            strokeLineWidth = 1.0f,
                            strokeLineCap = butt,
                            strokeLineJoin = bevel,
                            strokeLineMiter = 1.0f,
                        ).build()
                        // Later compositions skip the path construction while the cache holds this
                        // vector.
                        DataUsageIcon.cached = dataUsageIcon
                    }
                    // The cached vector is drawn inside a circle tinted with 0xFF60A5FA.
                    iconCircle(dataUsageIcon, Color(0xFF60A5FA), composer, 48)
                    // Horizontal gap of 14 dp between the icon circle and the used column.
                    spacer(androidx.compose.foundation.layout.d.q(modifier, Dp(14f)), composer, 6)

                    // Validate the 1f layout weight
                    if (!(1.0f > 0.0)) {
                        val message = Outlines.weightMessage("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // A weight of 1f with fill gives the used column all the width not taken by
                    // the icon, the spacer and the limit column, which pushes the limit column to
                    // the row's end.
                    val weightedModifier = modifier.then(
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                    )

                    // Used amount column node
                    val columnPolicy1 = ColumnPolicy.create(verticalArrangement, Alignment.Start, composer, 0)
                    // Opens the used column, measured with the weighted modifier.
                    val keyHash2 = composer.compoundKeyHash
                    val localMap2 = composer.currentCompositionLocalMap
                    val materialized2 = composer.materializeModifier(weightedModifier)
                    val constructor2 = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor2)
                    } else {
                        composer.useNode()
                    }
                    val updater2 = Updater<ComposeUiNode>(composer)
                    val setKeyHash2 = NodeSetup.setColumnPolicy(ComposeUiNode.Companion, composer, columnPolicy1, composer, localMap2)
                    if (composer.inserting || composer.rememberedValue() != keyHash2) {
                        Outlines.applyKeyHash(setKeyHash2, keyHash2, composer, keyHash2)
                    }
                    updater2.set(materialized2, ComposeUiNode.SetModifier)

                    // Dim caption above the used amount, at 55% white alpha.
                    Text(
                        text = "Đã dùng",
                        color = Color.White.copy(alpha = 0.55f),
                        fontSize = 13.sp,
                        composer = composer,
                        changed = 3462,
                        changed1 = 0,
                        default = 131058,
                    )
                    // Same state object as in the header branch. This branch reads its usage
                    // fields.
                    val bandwidth = state
                    Text(
                        text = bandwidth.usedValue,
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        composer = composer,
                        changed = 200064,
                        changed1 = 0,
                        default = 131026,
                    )
                    // Closes the used column, so the next node is a sibling in the header row.
                    composer.endNode()

                    // Limit column node
                    val columnPolicy2 = ColumnPolicy.create(verticalArrangement, Alignment.End, composer, 48)
                    // Opens the limit column. It is end-aligned, so its caption and value line up
                    // on the right edge.
                    val keyHash3 = composer.compoundKeyHash
                    val localMap3 = composer.currentCompositionLocalMap
                    val materialized3 = composer.materializeModifier(modifier)
                    val constructor3 = ComposeUiNode.Constructor
                    if (composer.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor3)
                    } else {
                        composer.useNode()
                    }
                    val updater3 = Updater<ComposeUiNode>(composer)
                    val setKeyHash3 = NodeSetup.setColumnPolicy(ComposeUiNode.Companion, composer, columnPolicy2, composer, localMap3)
                    if (composer.inserting || composer.rememberedValue() != keyHash3) {
                        Outlines.applyKeyHash(setKeyHash3, keyHash3, composer, keyHash3)
                    }
                    updater3.set(materialized3, ComposeUiNode.SetModifier)

                    Text(
                        text = "Giới hạn",
                        color = Color.White.copy(alpha = 0.55f),
                        fontSize = 13.sp,
                        composer = composer,
                        changed = 3462,
                        changed1 = 0,
                        default = 131058,
                    )
                    Text(
                        text = bandwidth.limitValue,
                        color = Color.White.copy(alpha = 0.85f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        composer = composer,
                        changed = 200064,
                        changed1 = 0,
                        default = 131026,
                    )
                    // Closes the limit column.
                    composer.endNode()
                    // Closes the header row. The progress and update sections below go into the
                    // outer column.
                    composer.endNode()

                    // Progress bar (if limited)
                    // Remaining text
                    if (!bandwidth.unlimited) {
                        // The progress section is emitted only for limited plans. The unlimited
                        // case takes the empty group in the else branch.
                        composer.startReplaceGroup(113655482)
                        spacer(androidx.compose.foundation.layout.d.d(modifier, Dp(16f)), composer, 6)
                        // The fraction drives only the color choice here. The bar itself reads
                        // progress through the remembered lambda.
                        val usageFraction = bandwidth.usageFraction
                        // Thresholds are checked from high to low. For example, 0.95 gives
                        // 0xFFEF4444, 0.75 gives 0xFFFB923C, and 0.5 or any lower value gives
                        // 0xFF34D399.
                        val progressColor = when {
                            usageFraction >= 0.9f -> Color(0xFFEF4444)
                            usageFraction >= 0.7f -> Color(0xFFFB923C)
                            else -> Color(0xFF34D399)
                        }
                        // The stored provider is replaced when the state object differs from the
                        // one seen before, or on first composition when the slot holds
                        // Composer.Empty. Otherwise the same provider instance is reused.
                        val stateChanged = composer.changed(bandwidth)
                        var remembered = composer.rememberedValue()
                        // Writing through updateRememberedValue keeps the provider in this group's
                        // slot for the next recomposition.
                        if (stateChanged || remembered == Composer.Empty) {
                            remembered = ProgressProvider(bandwidth, 1)
                            composer.updateRememberedValue(remembered)
                        }
                        // The stored provider is passed as a function returning Float, as the
                        // lambda-based progress parameter requires. Any other stored type would
                        // fail this cast.
                        @Suppress("UNCHECKED_CAST")
                        val progress = remembered as () -> Float
                        // The full-width base is then given the bar height, and its corners are
                        // clipped to a 4 dp radius.
                        val fullWidth = androidx.compose.foundation.layout.d.c(modifier, 1.0f)
                        val barHeight = 8f
                        // The bar uses butt caps, no gap and no stop indicator. Its track is white
                        // at 12% alpha and its color comes from the thresholds above.
                        LinearProgressIndicator(
                            progress = progress,
                            modifier = androidx.compose.foundation.layout.d.d(fullWidth, Dp(barHeight))
                                .clip(RoundedShape.withRadius(Dp(4f))),
                            color = progressColor,
                            trackColor = Color.White.copy(alpha = 0.12f),
                            strokeCap = StrokeCap.Butt,
                            gapSize = Dp(0f),
                            drawStopIndicator = null,
                            composer = composer,
                            changed = 3072,
                            default = 112,
                        )
                        // The gap below the bar reuses barHeight, so it is 8 dp, the same as the
                        // bar's thickness.
                        spacer(androidx.compose.foundation.layout.d.d(modifier, Dp(barHeight)), composer, 6)
                        // The label prefix and the state's remaining text are joined into one
                        // string.
                        Text(
                            text = StringUtils.concat("Còn lại: ", bandwidth.remainingText),
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 13.sp,
                            composer = composer,
                            changed = 3456,
                            changed1 = 0,
                            default = 131058,
                        )
                    } else {
                        // Empty group for unlimited plans, so the endReplaceGroup below has a
                        // group to close.
                        composer.startReplaceGroup(104781081)
                    }
                    // Closes whichever group the progress branch opened.
                    composer.endReplaceGroup()

                    // Live update indicator
                    if (bandwidth.updating) {
                        // The update indicator is shown only while updating is true. It sits 10 dp
                        // below the preceding content.
                        composer.startReplaceGroup(114536905)
                        spacer(androidx.compose.foundation.layout.d.d(modifier, Dp(10f)), composer, 6)
                        // Opens a row for the dot and the label, using the same node sequence as
                        // the other rows.
                        val rowPolicy1 = RowPolicy.create(horizontalStart, Alignment.CenterVertically, composer, 48)
                        val keyHash4 = composer.compoundKeyHash
                        val localMap4 = composer.currentCompositionLocalMap
                        val materialized4 = composer.materializeModifier(modifier)
                        val constructor4 = ComposeUiNode.Constructor
                        if (composer.applier !is Applier<*>) {
                            invalidApplier()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor4)
                        } else {
                            composer.useNode()
                        }
                        val updater4 = Updater<ComposeUiNode>(composer)
                        val setKeyHash4 = NodeSetup.setRowPolicy(ComposeUiNode.Companion, composer, rowPolicy1, composer, localMap4)
                        if (composer.inserting || composer.rememberedValue() != keyHash4) {
                            Outlines.applyKeyHash(setKeyHash4, keyHash4, composer, keyHash4)
                        }
                        updater4.set(materialized4, ComposeUiNode.SetModifier)

                        // The dot is a 7 dp square clipped to a circle.
                        val dotModifier = androidx.compose.foundation.layout.d.m(modifier, Dp(7f))
                            .clip(RoundedShape.circle)
                        // The dot's background is 0xFF34D399, the same green as the low-usage bar
                        // and the label text.
                        backgroundBox(
                            androidx.compose.foundation.a.c(Color(0xFF34D399), dotModifier),
                            composer,
                            0,
                        )
                        spacer(androidx.compose.foundation.layout.d.q(modifier, Dp(6f)), composer, 6)
                        Text(
                            text = "Đang cập nhật trực tiếp",
                            color = Color(0xFF34D399).copy(alpha = 0.9f),
                            fontSize = 11.sp,
                            composer = composer,
                            changed = 3462,
                            changed1 = 0,
                            default = 131058,
                        )
                        // Closes the indicator row.
                        composer.endNode()
                    } else {
                        // Empty group for when no update is in progress. It is closed by the
                        // shared endReplaceGroup below.
                        composer.startReplaceGroup(104781081)
                    }
                    // Closes the update indicator's group.
                    composer.endReplaceGroup()
                    // Closes the outer column opened at the start of this branch. It is the last
                    // open node, so all nodes are balanced.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skips the whole bandwidth body when the flags allow, and the previous output
                    // stays in place.
                    composer.skipToGroupEnd()
                }
                // Returns Unit, matching the header branch.
                Unit
            }
        }
}
