/*
 * Undoes a registration when a composable effect leaves composition, pairing an owner object with
 * the resource that was attached to it. The kind picks how the pair is torn down. Most kinds
 * remove the resource from a collection on the owner. Kind 2 instead adds the resource to the
 * registry's entries, and kind 3 hands the back-stack entries to the navigator. The popup and view
 * kinds clear state only when a condition holds.
 */
package unnamed;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.compose.ComposeNavigator;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public final class DisposeCallback implements DisposableEffectResult {
    public final int kind;
    public final Object owner;
    public final Object resource;

    public DisposeCallback(int kind, Object owner, Object resource) {
        this.kind = kind;
        this.owner = owner;
        this.resource = resource;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The owner is always the object whose state changes, and the resource is what gets
        // removed, added or notified.
        int i = this.kind;
        Object obj = this.resource;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                ((BackStackEntry) obj2).listeners.removeListener((EventListener) obj);
                return;
            case 1:
                InfiniteTransition infiniteTransition = (InfiniteTransition) obj2;
                InfiniteTransitionAnimation infiniteTransitionAnimation = (InfiniteTransitionAnimation) obj;
                infiniteTransition.pending.remove(infiniteTransitionAnimation);
                return;
            case 2:
                ((Registry) obj2).entries.add(obj);
                return;
            case 3:
                // Reads the list the State holds at dispose time, not at the time the effect was
                // created, and passes each entry to the navigator's b().b.
                Iterator it = ((List) ((State) obj2).getValue()).iterator();
                while (it.hasNext()) {
                    ((ComposeNavigator) obj).b().b((BackStackEntry) it.next());
                }
                return;
            case 4:
                MutableState mutableState = (MutableState) obj2;
                PopupState popupState = (PopupState) mutableState.getValue();
                // When no popup is showing, nothing happens; otherwise the marker, if one is set,
                // gets a PopupClosed for that popup, and then the state is cleared.
                if (popupState != null) {
                    PopupClosed popupClosed = new PopupClosed(popupState);
                    Marker marker = (Marker) obj;
                    if (marker != null) {
                        ((DefaultMarker) marker).onClosed(popupClosed);
                    }
                    mutableState.setValue(null);
                    return;
                }
                return;
            case 5:
                ((ItemHolder) obj2).callbacks.remove((Callback) obj);
                return;
            case 6:
                AnimationState animationState = (AnimationState) obj2;
                AnimationState animationState2 = (AnimationState) obj;
                animationState.pendingStates.remove(animationState2);
                return;
            case 7:
                AnimationState animationState3 = (AnimationState) obj2;
                StateHolder stateHolder = (StateHolder) obj;
                // getClass() makes a null owner fail here with a NullPointerException before the
                // holder is read.
                animationState3.getClass();
                StateValue stateValue = (StateValue) stateHolder.state.getValue();
                // Only a holder whose state currently has a value has a key to remove; an empty
                // holder leaves activeStates untouched.
                if (stateValue != null) {
                    StateRecord stateRecord = stateValue.key;
                    animationState3.activeStates.remove(stateRecord);
                    return;
                }
                return;
            case 8:
                AnimationState animationState4 = (AnimationState) obj2;
                StateRecord stateRecord2 = (StateRecord) obj;
                animationState4.activeStates.remove(stateRecord2);
                return;
            default:
                ViewRefCounter viewRefCounter = (ViewRefCounter) obj2;
                View view = (View) obj;
                // Several effects can share one counter: a count of 2 drops to 1 on the first
                // dispose and nothing is cleared, and the second dispose reaches 0 and performs
                // the teardown.
                int refCount = viewRefCounter.refCount - 1;
                viewRefCounter.refCount = refCount;
                if (refCount == 0) {
                    Field field = ViewCompatHelper.reflectedField;
                    // At zero the view's tag and listener value are cleared and the attach-state
                    // listener is detached, so the view keeps none of the counter's objects.
                    ViewCompatApi.setTagValue(view, null);
                    ViewCompatHelper.setListenerValue(view, null);
                    view.removeOnAttachStateChangeListener(viewRefCounter.listener);
                    return;
                }
                return;
        }
    }
}
