/*
 * Maps one input to one output by switching on converterType, which is fixed per instance, so each
 * shared instance in the companion acts as a separate function. The branches fall into groups:
 * text-editing branches that turn a PreparedTextSelection into a DeleteSurroundingTextCommand,
 * paired branches that unpack a geometry value into a float box and pack it back, Android View
 * lookups, and a snapshot-observation step for an animation object. Every branch casts its
 * argument first, so an argument of the wrong type throws ClassCastException instead of giving a
 * null result.
 */
package unnamed

import android.view.View
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class ComposeConverterLambda(arity: Int, val converterType: Int) : LambdaBase(arity), OneArgFunction {

    /**
     * Builds a type-28 instance, which wraps whatever it receives in a ComposeConverterValue4.
     */
    constructor(
        source: VectorState,
        options: ConverterOptions,
        transform: OneArgFunction,
        callback: NodeFactory,
        finalTransform: OneArgFunction
    ) : this(1, 28)

    override fun invoke(p1: Any?): Any? {
        val o = p1
        when (converterType) {
            0 -> {
                val buffer = o as PreparedTextSelection
                val number = buffer.nextWordOffset()
                if (number != null) {
                    // Deletes forward from the selection end to the next word offset: with the end
                    // at 5 and the next word at 9, the command removes 0 characters before the
                    // cursor and 4 after. A null offset yields no command.
                    val length = number.toInt() - buffer.selection.end
                    val command = DeleteSurroundingTextCommand(0, length)
                    return command
                }
                return null
            }
            1 -> {
                val buffer = o as PreparedTextSelection
                val mapping = buffer.offsetMapping
                val layout = buffer.layoutResult
                val number: Number?
                if (layout != null) {
                    // Maps the selection start into transformed text, finds its layout line, and
                    // maps that line's start back to original text; without a layout result there
                    // is no line to use, so the branch returns null.
                    number = mapping.transformedToOriginal(layout.getLineStart(layout.getLineForOffset(mapping.originalToTransformed(buffer.selection.min))))
                } else {
                    number = null
                }
                if (number != null) {
                    val intValue = number.toInt()
                    // Counts backward from the selection end to the line start: an end of 12 on a
                    // line starting at 8 deletes 4 characters before the cursor.
                    val length = buffer.selection.end - intValue
                    val command = DeleteSurroundingTextCommand(length, 0)
                    return command
                }
                return null
            }
            2 -> {
                val buffer = o as PreparedTextSelection
                val number = buffer.lineEndOffset()
                if (number != null) {
                    // Deletes forward to the end of the line, as branch 0 does, with lineEndOffset
                    // in place of the next word offset.
                    val length = number.toInt() - buffer.selection.end
                    val command = DeleteSurroundingTextCommand(0, length)
                    return command
                }
                return null
            }
            3 -> {
                val list = o as List<*>
                val isVertical = list[1]
                // Expects a two-element list with a Float at index 0 and a Boolean at index 1;
                // true selects the vertical axis.
                val ms = if (isVertical as Boolean) ScrollAxis.Vertical else ScrollAxis.Horizontal
                val value = list[0]
                val floatValue = value as Float
                return ComposeConverterValue(ms, floatValue)
            }
            4 -> {
                val value = o as TextFieldValue
                return UnitValue.INSTANCE
            }
            5 -> {
                ((o as NodeFactory).invoke())
                return UnitValue.INSTANCE
            }
            6 -> {
                val animation = o as androidx.compose.animation.core.b
                // V is captured before W runs under snapshot observation so that a change caused
                // by W can be detected; snapshotReadsConverter is this same type-6 instance, so a
                // later change to any state read by W runs this branch again with the same
                // animation.
                val oldValue = animation.V
                (SnapshotObservers.observer.value as SnapshotStateObserver).observeReads(animation, snapshotReadsConverter, animation.W)
                val newValue = animation.V
                if (oldValue != newValue) {
                    val state = animation.d0
                    if (state != null) {
                        state.totalDuration = newValue
                        if (state.currentAnimation == null) {
                            // When currentAnimation is null, remainingDuration is the unfinished
                            // part of the new value: a progress of 0.25 with V at 1000 gives
                            // round(0.75 × 1000) = 750.
                            state.remainingDuration = MathUtils.roundToLong((1.0 - state.progress.get(0)) * animation.V)
                        }
                    } else if (newValue != 0L) {
                        animation.I()
                    }
                }
                return UnitValue.INSTANCE
            }
            // Branches 7 through 24 come in pairs: the first unpacks a value into a float box and
            // the second packs it back, so 7 and 8 round-trip a DpOffset through its x and y in
            // dp.
            7 -> {
                val unboxed = o as DpOffset
                val x = unboxed.x.value
                val y = unboxed.y.value
                return ComposeConverterValue2(x, y)
            }
            8 -> {
                val vector = o as ComposeConverterValue2
                return DpOffset(Dp(vector.v1), Dp(vector.v2))
            }
            9 -> {
                val unboxed = (o as Dp).value
                return ComposeConverterValue3(unboxed)
            }
            10 -> {
                return Dp(((o as ComposeConverterValue3).value))
            }
            11 -> {
                val floatValue = ((o as Number).toFloat())
                return ComposeConverterValue3(floatValue)
            }
            12 -> {
                return ((o as ComposeConverterValue3).value)
            }
            13 -> {
                val unboxed = o as IntOffset
                val x = unboxed.x.toFloat()
                val y = unboxed.y.toFloat()
                return ComposeConverterValue2(x, y)
            }
            14 -> {
                val vector = o as ComposeConverterValue2
                // Rounds each float to the nearest int, with halves going up: 2.5 becomes 3 and
                // -2.5 becomes -2.
                return IntOffset(Math.round(vector.v1), Math.round(vector.v2))
            }
            15 -> {
                val unboxed = o as IntSize
                val width = unboxed.width.toFloat()
                val height = unboxed.height.toFloat()
                return ComposeConverterValue2(width, height)
            }
            16 -> {
                val vector = o as ComposeConverterValue2
                val roundedWidth = Math.round(vector.v1)
                // Rounding happens before clamping, so a width of -0.6 rounds to -1 and is then
                // clamped to 0; the resulting IntSize never has a negative side.
                var width = if (roundedWidth < 0) 0 else roundedWidth
                val roundedHeight = Math.round(vector.v2)
                var height = if (roundedHeight < 0) 0 else roundedHeight
                return IntSize(width, height)
            }
            17 -> {
                val f = ((o as Number).toInt()).toFloat()
                return ComposeConverterValue3(f)
            }
            18 -> {
                // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2, unlike the rounding
                // used for IntOffset and IntSize.
                return ((o as ComposeConverterValue3).value).toInt()
            }
            19 -> {
                val unboxed = o as Offset
                val x = unboxed.x
                val y = unboxed.y
                return ComposeConverterValue2(x, y)
            }
            20 -> {
                val vector = o as ComposeConverterValue2
                return Offset(vector.v1, vector.v2)
            }
            21 -> {
                val rect = o as Rect
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom
                return ComposeConverterRect(left, top, right, bottom)
            }
            22 -> {
                val vector = o as ComposeConverterRect
                val left = vector.v1
                val top = vector.v2
                val right = vector.v3
                val bottom = vector.v4
                return androidx.compose.ui.geometry.Rect(left, top, right, bottom)
            }
            23 -> {
                val unboxed = o as Size
                val width = unboxed.width
                val height = unboxed.height
                return ComposeConverterValue2(width, height)
            }
            24 -> {
                val vector = o as ComposeConverterValue2
                return Size(vector.v1, vector.v2)
            }
            25 -> {
                val view = o as View
                val parent = view.getParent()
                // Returns the parent only when it is itself a View; a parent of any other type, or
                // no parent, gives null.
                return if (parent is View) parent else null
            }
            26 -> {
                val view = o as View
                // Returns the object stored under the view-tree back-pressed dispatcher owner tag,
                // or null when the tag is absent or holds another type.
                val tag = view.getTag(com.briravel.vpn.R.id.view_tree_on_back_pressed_dispatcher_owner)
                return if (tag is BackDispatcherOwner) tag else null
            }
            27 -> {
                val entry = o as NamedEntry
                // Returns the simple name of the entry's runtime class, which is empty for an
                // anonymous class.
                return entry.javaClass.getSimpleName()
            }
            28 -> {
                return ComposeConverterValue4(o)
            }
            else -> {
                with(o as InspectorInfo) {
                    name = "matchParentSize"
                }
                return UnitValue.INSTANCE
            }
        }
    }
    companion object {
        /**
         * One shared instance per converterType from 0 to 27. What each one does comes from its
         * branch in invoke. Type 6 is also the change callback that branch 6 registers for itself.
         */
        val deleteStartConverter = ComposeConverterLambda(1, 0)
        val verticalFloatConverter = ComposeConverterLambda(1, 1)
        val textFieldValueConverter = ComposeConverterLambda(1, 2)
        val tapConverter = ComposeConverterLambda(1, 3)
        val clickConverter = ComposeConverterLambda(1, 4)
        val animationConverter = ComposeConverterLambda(1, 5)
        val snapshotReadsConverter = ComposeConverterLambda(1, 6)
        val dpOffsetConverter = ComposeConverterLambda(1, 7)
        val dpOffsetBoxConverter = ComposeConverterLambda(1, 8)
        val dpConverter = ComposeConverterLambda(1, 9)
        val dpBoxConverter = ComposeConverterLambda(1, 10)
        val dpFloatConverter = ComposeConverterLambda(1, 11)
        val dpValueConverter = ComposeConverterLambda(1, 12)
        val intOffsetConverter = ComposeConverterLambda(1, 13)
        val intOffsetBoxConverter = ComposeConverterLambda(1, 14)
        val intSizeConverter = ComposeConverterLambda(1, 15)
        val intSizeBoxConverter = ComposeConverterLambda(1, 16)
        val intConverter = ComposeConverterLambda(1, 17)
        val intValueConverter = ComposeConverterLambda(1, 18)
        val offsetConverter = ComposeConverterLambda(1, 19)
        val offsetBoxConverter = ComposeConverterLambda(1, 20)
        val rectConverter = ComposeConverterLambda(1, 21)
        val rectBoxConverter = ComposeConverterLambda(1, 22)
        val sizeConverter = ComposeConverterLambda(1, 23)
        val sizeBoxConverter = ComposeConverterLambda(1, 24)
        val viewParentConverter = ComposeConverterLambda(1, 25)
        val viewTreeOwnerConverter = ComposeConverterLambda(1, 26)
        val simpleClassNameConverter = ComposeConverterLambda(1, 27)
    }
}
