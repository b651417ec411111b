/*
 * Each constructor decides what the shared untyped fields hold. The methods cast those fields, so
 * each method only works on an instance built by the matching constructor: update goes with the
 * index constructor, and drawLayer and handleInteraction go with the ripple constructor. On the
 * layer side, handleInteraction keeps a list of active hover, focus and drag interactions.
 * Whenever the newest one changes, it launches an animation of the alpha Animatable. drawLayer
 * reads that Animatable's current value on each draw and paints a tinted circle with it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.lazy.layout.LazyLayoutNearestRangeState
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared holder for three kinds of state: kinds 0 and 1 track a scroll index and offset,
 * kind 2 tracks the interactions that drive an animated alpha layer.
 */
class PulseIndicator {
    val kind: Int
    val indexOrAlphaSource: Any
    val offsetOrAlpha: Any
    /**
     * Holds the nearest-range state for the index kinds. For the layer kind it holds the last
     * interaction an animation was started for, and null means none.
     */
    var rangeOrCurrent: Any? = null
    /**
     * Only set by the layer constructor; the index constructor leaves it false.
     */
    var bounded: Boolean = false
    var interactions: Any? = null

    constructor(index: Int, scrollOffset: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                indexOrAlphaSource = mutableIntStateOf(index)
                offsetOrAlpha = mutableIntStateOf(scrollOffset)
                // Kind 1 gets the first pair of range arguments; every other number passed as
                // kind, including 0, falls to the second pair.
                rangeOrCurrent = LazyLayoutNearestRangeState(index, 30, 100)
            }
            else -> {
                indexOrAlphaSource = mutableIntStateOf(index)
                offsetOrAlpha = mutableIntStateOf(scrollOffset)
                rangeOrCurrent = LazyLayoutNearestRangeState(index, 90, 200)
            }
        }
    }

    constructor(bounded: Boolean, rippleAlpha: () -> RippleAlpha) {
        kind = 2
        this.bounded = bounded
        indexOrAlphaSource = rippleAlpha
        // Alpha starts at 0, so drawLayer paints nothing until an interaction animates it up.
        offsetOrAlpha = Animatable(0.0f)
        interactions = ArrayList<Interaction>()
    }

    fun drawLayer(scope: ContentDrawScope, radius: Float, color: Color) {
        val alpha = (offsetOrAlpha as Animatable<Float, AnimationVector1D>).value
        // A zero alpha skips drawing entirely, so an idle layer costs no circle.
        if (alpha > 0.0f) {
            val layerColor = color.copy(alpha = alpha)
            if (bounded) {
                // A bounded layer clips the circle to the content size, so a radius larger than
                // the box is cut off at its edges.
                scope.clipRect(0.0f, 0.0f, scope.size.width, scope.size.height, ClipOp.Intersect) {
                    drawCircle(layerColor, radius)
                }
                return
            }
            scope.drawCircle(layerColor, radius)
        }
    }

    fun handleInteraction(interaction: Interaction, scope: CoroutineScope) {
        // A start event is added to the list, and its matching end event removes that same start
        // object. Any interaction outside hover, focus and drag returns here without touching the
        // animation.
        val active = interactions as ArrayList<Interaction>
        val isHover = interaction is HoverInteraction.Enter
        if (isHover) {
            active.add(interaction)
        } else if (interaction is HoverInteraction.Exit) {
            active.remove(interaction.enter)
        } else if (interaction is FocusInteraction.Focus) {
            active.add(interaction)
        } else if (interaction is FocusInteraction.Unfocus) {
            active.remove(interaction.focus)
        } else if (interaction is DragInteraction.Start) {
            active.add(interaction)
        } else if (interaction is DragInteraction.Stop) {
            active.remove(interaction.start)
        } else {
            if (interaction !is DragInteraction.Cancel) {
                return
            }
            active.remove(interaction.start)
        }
        val newest = active.lastOrNull()
        // Only a change in the newest active interaction starts an animation. A repeated event
        // that leaves the same interaction on top does not restart it.
        if (rangeOrCurrent != newest) {
            if (newest != null) {
                val rippleAlpha = (indexOrAlphaSource as () -> RippleAlpha).invoke()
                // The target alpha follows the kind of the incoming event. A hover enter, focus or
                // drag start picks the matching RippleAlpha value, and any other event gives 0.
                val target = if (isHover) {
                    rippleAlpha.hoveredAlpha
                } else if (interaction is FocusInteraction.Focus) {
                    rippleAlpha.focusedAlpha
                } else if (interaction is DragInteraction.Start) {
                    rippleAlpha.draggedAlpha
                } else {
                    0.0f
                }
                // The tween follows the newest interaction. Hover keeps the default tween, while
                // focus and drag switch to a 45 ms linear tween.
                var spec: TweenSpec<Float> = StateLayerSpecs.defaultTween
                if (newest !is HoverInteraction.Enter) {
                    if (newest is FocusInteraction.Focus) {
                        spec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                    } else if (newest is DragInteraction.Start) {
                        spec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                    }
                }
                scope.launch {
                    (offsetOrAlpha as Animatable<Float, AnimationVector1D>).animateTo(target, spec)
                }
            } else {
                val current = rangeOrCurrent
                val spec: TweenSpec<Float> =
                    if (current !is HoverInteraction.Enter && current !is FocusInteraction.Focus && current is DragInteraction.Start) {
                        TweenSpec(durationMillis = 150, easing = LinearEasing)
                    } else {
                        StateLayerSpecs.defaultTween
                    }
                scope.launch {
                    (offsetOrAlpha as Animatable<Float, AnimationVector1D>).animateTo(0.0f, spec)
                }
            }
            // Recorded so the next call compares against the interaction just animated for.
            rangeOrCurrent = newest
        }
    }

    fun update(index: Int, scrollOffset: Int) {
        // A negative index throws IllegalArgumentException before any state changes. After that,
        // the index, range and offset are written in that order.
        require(index >= 0.0f) { "Index should be non-negative ($index)" }
        (indexOrAlphaSource as MutableIntState).intValue = index
        (rangeOrCurrent as LazyLayoutNearestRangeState).update(index)
        (offsetOrAlpha as MutableIntState).intValue = scrollOffset
    }
}
