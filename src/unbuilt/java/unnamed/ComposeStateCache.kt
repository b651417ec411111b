/*
 * Lazily builds one AnimationBinding and keeps it in Compose state. The first getOrCreate derives
 * a value from the owner's current state, converts it to a reset vector and registers a new
 * TransitionAnimation in owner.animations. Every call then refreshes the binding and updates it
 * against the owner's current segment.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ComposeStateCache(val owner: StateTransition, val factory: VectorConverter, initialValue: String?) {

    val cachedState: MutableState<AnimationBinding?> = mutableStateOf(null)

    fun getOrCreate(spec: Function1<Any?, Any?>, valueByState: Function1<Any?, Any?>): AnimationBinding {
        var state = cachedState.value
        if (state == null) {
            val valueId = valueByState(owner.stateHolder.current())
            val injectedValue = valueByState(owner.stateHolder.current())
            val handler = factory.convertToVector(injectedValue) as AnimVector
            handler.reset()
            val nodeHandler = TransitionAnimation(owner, valueId, handler, factory)
            state = AnimationBinding(this, nodeHandler, spec, valueByState)
            cachedState.value = state
            owner.animations.add(nodeHandler)
        }
        // Runs on every call, not only the first, so a new spec or valueByState passed on a later
        // call replaces the stored one before update.
        state.valueByState = valueByState
        state.spec = spec
        state.update(owner.currentSegment())
        return state
    }
}
