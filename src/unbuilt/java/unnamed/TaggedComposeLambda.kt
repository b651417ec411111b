/*
 * Draws two Compose UI pieces and forwards two other calls, chosen by the integer tag passed to
 * TaggedComposeLambda. The tag picks one of four branches in invoke. The first two branches pass
 * the captured objects and the call arguments straight to library helpers. The third draws a row
 * with one selectable surface per AppFilterMode entry. The last draws a search row with an icon, a
 * text field and a clear button. Each UI branch emits a layout node in the same order: measure
 * policy, locals, composite key hash, then modifier, then children.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextFieldKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp

/**
 * Holds a branch tag and two captured values. firstArg and secondArg are fixed when the object is
 * built. p1 and p2 arrive on each call, and each branch casts all four to the types it needs.
 */
class TaggedComposeLambda(val kind: Int, val firstArg: Any?, val secondArg: Any?) :
    ComposeFunction2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Tags 0, 1 and 2 have their own branches. Any other tag, such as 3 or -1, falls to the
        // search-row branch.
        when (kind) {
            0 -> {
                // Passes the captured RememberManager and SlotWriter along with p1 as an Int and
                // p2 untouched. A p1 that is not an Int makes the cast throw.
                return ComposerKt.b(
                    firstArg as RememberManager,
                    secondArg as SlotWriter,
                    p1 as Int,
                    p2
                )
            }
            1 -> {
                // Passes the captured saver and restore functions, the SaverScope from p1, and p2
                // as the value.
                return SerializableSaverKt.b(
                    firstArg as SaverFunction,
                    secondArg as RestoreFunction,
                    p1 as SaverScope,
                    p2
                )
            }
            2 -> {
                // Row of selectable mode items
                val mode = firstArg as AppFilterMode
                val onModeChange = secondArg as Callback
                val composer2 = p1 as Composer
                val changedFlags = p2 as Int
                // The low two bits of the changed flags feed the skip decision. For example, flags
                // 2 give false, so the composer may skip the body. Flags 3 give true, so the body
                // runs.
                if (composer2.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2104142868, changedFlags, -1, "com.briravel.vpn.briravel.ui.splittunnel.ModeSelector.<anonymous> (Splittunnelscreen.kt:223)")
                    }
                    val modeModifier = androidx.compose.foundation.layout.c.i(
                        androidx.compose.foundation.layout.d.c(Modifier, 1.0f),
                        Dp.constructor_impl(4f)
                    )
                    // The row lays out its children side by side, aligned to the top.
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.horizontal, Alignment.Companion.getTop(), composer2, 0)
                    val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0)
                    val localMap: CompositionLocalMap = composer2.getCurrentCompositionLocalMap()
                    val materialized = ComposedModifierKt.materializeModifier(composer2, modeModifier)
                    val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.getConstructor()
                    // A missing applier is reported before any node is created.
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer2.startReusableNode()
                    // On first composition a new layout node is built. On recomposition the
                    // existing node is reused.
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor)
                    } else {
                        composer2.useNode()
                    }
                    val updater = Updater.constructor_impl(composer2)
                    val setKeyHash = ComposeNodeHelper.setPolicyAndLocals(nodeCompanion, updater, rowPolicy, updater, localMap)
                    // Stores the composite key hash when the node is new or when the stored hash
                    // differs from the current one.
                    if (updater.getInserting() || !ValueChecks.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                        ComposeUtils.applyCompositeKeyHash(setKeyHash, compositeKeyHash, updater, compositeKeyHash)
                    }
                    Updater.set_impl_2(updater, materialized, nodeCompanion.getSetModifier())
                    composer2.startReplaceGroup(819624704)
                    // Emits one surface per AppFilterMode entry, in entry order. Only the entry
                    // equal to mode counts as selected.
                    AppFilterMode.entries.forEach { candidate ->
                        val isSelected = mode == candidate
                        val itemBase = Modifier
                        // The weight is fixed at 1, so this check passes and the clamp below keeps
                        // 1. Each item then gets an equal share of the row width.
                        if (!(1.0f > 0.0)) {
                            val message = ComposeUtils.buildMessage("invalid weight ", 1.0f, "; must be greater than zero")
                            throw IllegalArgumentException(message.toString())
                        }
                        val itemModifier = ClipKt.clip(
                            itemBase.then(LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true)),
                            RoundedShapes.withRadius(Dp.constructor_impl(10f))
                        )
                        // The remembered click object is rebuilt only when onModeChange or the
                        // candidate's ordinal changes, or when its slot is still empty. Otherwise
                        // the same instance is reused across recompositions.
                        val changed = composer2.changed(onModeChange) or composer2.changed(candidate.ordinal)
                        var click = composer2.rememberedValue()
                        if (changed || click === Composer.Companion.getEmpty()) {
                            // Builds the click object from the callback and the candidate for this
                            // item.
                            click = ModeItemClick(8, onModeChange, candidate)
                            composer2.updateRememberedValue(click)
                        }
                        // The selected item gets a fixed opaque color and the others stay
                        // transparent. The content lambda is remembered with the candidate and
                        // selection state.
                        SurfaceKt.Surface_T9BRK9s(
                            androidx.compose.foundation.c.c(itemModifier, false, null, click as ComposeFunction0, 7),
                            null,
                            if (isSelected) ColorKt.Color(0xFF3B82F6) else Color.Companion.getTransparent_0d7_KjU(),
                            0L,
                            0.0f,
                            0.0f,
                            null,
                            ComposableLambdaKt.rememberComposableLambda(-2055168671, true, ModeItemContent(candidate, isSelected), composer2, 54),
                            composer2,
                            12582912,
                            122
                        )
                    }
                    if (ComposeUtils.endNodeAndIsTracing(composer2)) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // When skipping is allowed, the node is left untouched and the earlier output
                    // stays on screen.
                    composer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Search row: icon, text field and a clear button while the query is not empty
                val query = firstArg as String
                val onQueryChange = secondArg as Callback
                val composer3 = p1 as Composer
                val changedFlags = p2 as Int
                // Uses the same flag test as the mode row: the body runs unless the low two bits
                // equal 2 and the composer allows skipping.
                if (composer3.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(670901303, changedFlags, -1, "com.briravel.vpn.briravel.ui.splittunnel.SearchBar.<anonymous> (Splittunnelscreen.kt:318)")
                    }
                    val modifier = Modifier
                    // Adds 12 dp of padding before the row's children are laid out.
                    val rowModifier = androidx.compose.foundation.layout.c.k(modifier, Dp.constructor_impl(12f), 0.0f, 2)
                    val centerVertically: Alignment.Vertical = Alignment.Companion.getCenterVertically()
                    // Centers the icon, the field and the clear button vertically within the row.
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.horizontal, centerVertically, composer3, 48)
                    val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer3, 0)
                    val localMap: CompositionLocalMap = composer3.getCurrentCompositionLocalMap()
                    val materialized = ComposedModifierKt.materializeModifier(composer3, rowModifier)
                    val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
                    val constructor = nodeCompanion.getConstructor()
                    if (composer3.getApplier() == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer3.startReusableNode()
                    if (composer3.getInserting()) {
                        composer3.createNode(constructor)
                    } else {
                        composer3.useNode()
                    }
                    val updater = Updater.constructor_impl(composer3)
                    val setKeyHash = ComposeNodeHelper.setPolicyAndLocals(nodeCompanion, updater, rowPolicy, updater, localMap)
                    if (updater.getInserting() || !ValueChecks.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                        ComposeUtils.applyCompositeKeyHash(setKeyHash, compositeKeyHash, updater, compositeKeyHash)
                    }
                    Updater.set_impl_2(updater, materialized, nodeCompanion.getSetModifier())
                    val searchIcon: ImageVector = SearchIcons.getSearchIcon()
                    val colorCompanion = Color.Companion
                    // Tints the search icon with white at 0.5 alpha.
                    val iconTint = Color.`copy_wmQWz5c$default`(colorCompanion.getWhite_0d7_KjU(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null)
                    // The icon has no content description and is sized to 20 dp.
                    IconKt.Icon_ww6aTOc(
                        searchIcon,
                        null,
                        androidx.compose.foundation.layout.d.m(modifier, Dp.constructor_impl(20f)),
                        iconTint,
                        composer3,
                        3504,
                        0
                    )
                    // A weight of 1 lets the field take the width left after the icon and any
                    // clear button.
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        val message = ComposeUtils.buildMessage("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    val fieldModifier = modifier.then(LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true))
                    // Sets the keyboard action to Search.
                    val imeOptions = TextFieldImeOptions(0, ImeAction.Companion.getSearch_eUduSuo(), 119)
                    val defaults = TextFieldDefaults.INSTANCE
                    val focusedContainer = colorCompanion.getTransparent_0d7_KjU()
                    val unfocusedContainer = colorCompanion.getTransparent_0d7_KjU()
                    val disabledContainer = colorCompanion.getTransparent_0d7_KjU()
                    val focusedIndicator = colorCompanion.getTransparent_0d7_KjU()
                    val unfocusedIndicator = colorCompanion.getTransparent_0d7_KjU()
                    // Sets white text, transparent containers and indicators, and a fixed cursor
                    // color. The zero values are left to the defaults call to resolve.
                    val colors: TextFieldColors = defaults.colors_0hiis_0(
                        colorCompanion.getWhite_0d7_KjU(), colorCompanion.getWhite_0d7_KjU(), 0L, 0L,
                        focusedContainer, unfocusedContainer, disabledContainer, 0L,
                        ColorKt.Color(0xFF60A5FA), 0L, null, focusedIndicator, unfocusedIndicator,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        composer3, 102457398, 432, 0, 0, 3072, 2147477132, 4095
                    )
                    // The field shows the query it was given and sends each edit to onQueryChange.
                    // The text changes on screen only after the caller passes a new query.
                    TextFieldKt.TextField(
                        query, onQueryChange, fieldModifier, false, false, null, null, TunnelIcons.searchPlaceholder,
                        null, null, null, null, null, false, null, imeOptions, null, true, 0, 0, null, null, colors,
                        composer3, 12582912, 12779520, 0, 4030328
                    )
                    // The clear button appears only for a non-empty query. For example, "" shows
                    // no button and "a" shows it.
                    if (query.length > 0) {
                        // Using separate group keys for the two branches keeps the button's
                        // remembered slots apart from the empty case. A single endReplaceGroup
                        // closes whichever group was opened.
                        composer3.startReplaceGroup(-2102813152)
                        // The clear action is rebuilt only when onQueryChange changes or its slot
                        // is empty.
                        val changed = composer3.changed(onQueryChange)
                        var clearClick = composer3.rememberedValue()
                        if (changed || clearClick === Composer.Companion.getEmpty()) {
                            clearClick = ClearQueryClick(onQueryChange, 1)
                            composer3.updateRememberedValue(clearClick)
                        }
                        IconButtonKt.IconButton(clearClick as ComposeFunction0, null, false, null, null, TunnelIcons.clearTrailingIcon, composer3, 196608, 30)
                    } else {
                        composer3.startReplaceGroup(-2116008953)
                    }
                    composer3.endReplaceGroup()
                    // Closes the row node, so all three children stay inside it.
                    composer3.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // When skipping is allowed, the previous search row is kept as it is.
                    composer3.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
