/*
 * Wraps one observable ContextMenuStatus and bases equals, hashCode and toString on its current
 * value, so two holders are equal whenever their statuses match.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ContextMenuState {
    val state: MutableState<ContextMenuStatus> = mutableStateOf(ContextMenuStatusDefaults.initial)

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ContextMenuState) {
            return false
        }
        // Equality follows a mutable value, so a holder stored as a hash key changes its hash
        // whenever its status changes.
        return other.state.value == state.value
    }

    override fun hashCode(): Int {
        return state.value.hashCode()
    }

    override fun toString(): String {
        return "ContextMenuState(status=${state.value})"
    }
}
