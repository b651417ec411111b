/*
 * Runs many unrelated one-argument callbacks from a single class. invoke switches on kind, casts
 * obj, first and second to the types that branch expects, and runs its body. The branches cover
 * inspector metadata, text-field value, clipboard and menu handling, drag velocity and delta
 * handling, job completion and cancellation, navigation options, lifecycle observer moves, and
 * effect setups that register something and return a DisposeCallback carrying its own tag. Each
 * kind fixes the required types of first and second, and a mismatch fails with ClassCastException
 * at the cast.
 */
package unnamed;

import android.os.CancellationSignal;
import android.view.KeyEvent;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.input.key.KeyEventType;
import androidx.compose.ui.input.key.KeyEvent_androidKt;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.input.pointer.util.VelocityTracker;
import androidx.compose.ui.input.pointer.util.VelocityTrackerKt;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.CommitTextCommand;
import androidx.compose.ui.text.input.DeleteAllCommand;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.TextInputSession;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.IntSizeKt;
import androidx.compose.ui.unit.Velocity;
import androidx.compose.ui.unit.VelocityKt;
import androidx.navigation.NavController;
import androidx.navigation.compose.ComposeNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.channels.ChannelResult;

// Shared one-argument lambda; `kind` selects which body runs with the two captured values.
public final class DispatchLambda extends LambdaBase implements OneArgFunction {
    /**
     * Values 0 to 28 have their own branches, and any other value runs the default branch, so the
     * constructor does no range check.
     */
    public final int kind;
    /**
     * first and second hold whatever the chosen branch casts them to. Kind 6 accepts a null first,
     * and most other branches dereference it.
     */
    public final Object first;
    public final Object second;

    public DispatchLambda(int kind, Object first, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object obj) {
        switch (this.kind) {
            // Records the name "background" with alpha fixed at 1.0, the brush from first and the
            // shape from second.
            case 0 -> {
                final InspectorInfo inspectorInfo = (InspectorInfo)obj;
                inspectorInfo.setName("background");
                inspectorInfo.getProperties().set("alpha", 1.0f);
                inspectorInfo.getProperties().set("brush", (Brush)first);
                inspectorInfo.getProperties().set("shape", (Shape)second);
                return UnitValue.INSTANCE;
            }
            // Calls the callback in second only when the new value differs from the previous one
            // in first, so an equal value causes no notification.
            case 1 -> {
                final TextFieldValue value = (TextFieldValue)obj;
                final TextFieldValue previousValue = (TextFieldValue)first;
                if (!ObjectChecks.areEqual(previousValue, value)) {
                    final OneArgFunction onValueChange = (OneArgFunction)second;
                    onValueChange.invoke(value);
                }
                return UnitValue.INSTANCE;
            }
            // Removes the captured waiter from the queue whenever this fires. The throwable is
            // ignored, so a null or non-null cause both lead to removal.
            case 2 -> {
                final Throwable throwable = (Throwable)obj;
                final WaiterQueue queue = (WaiterQueue)first;
                final Waiter waiter = (Waiter)second;
                queue.waiters.remove(waiter);
                return UnitValue.INSTANCE;
            }
            // Replaces the whole text with annotatedString. With an input session it sends
            // DeleteAll and then CommitText with new cursor position 1, which puts the cursor
            // after the inserted text. Without a session it calls the listener directly with a
            // value whose selection is collapsed at the text end, so "abc" gives 3..3. The branch
            // returns true in both cases.
            case 3 -> {
                final AnnotatedString annotatedString = (AnnotatedString)obj;
                final TextFieldInputState state = (TextFieldInputState)first;
                final TextInputSession textInputSession = state.textInputSession;
                final ValueListener inputListener = state.inputListener;
                // handled stays null only when there is no session, and that choice selects the
                // direct listener path below.
                Object handled = null;
                if (textInputSession != null) {
                    final List list = ListUtils.listOf(new EditCommand[] { new DeleteAllCommand(), new CommitTextCommand(annotatedString, 1) });
                    TextFieldEditDelegate.Companion.onEditCommand$foundation_release(list, state.editProcessor, inputListener, textInputSession);
                    handled = UnitValue.INSTANCE;
                }
                if (handled == null) {
                    inputListener.invoke(new TextFieldValue(annotatedString.getText(), TextRangeKt.TextRange(annotatedString.getText().length()), null, 4, null));
                }
                return Boolean.TRUE;
            }
            case 4 -> {
                // The Compose key event is unboxed to the Android KeyEvent so that its key code
                // and type can be read.
                final KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent)obj).unbox_impl();
                final TextFieldInputState state = (TextFieldInputState)first;
                boolean handled = false;
                // Back key (code 4) released while a selection is shown clears the selection.
                if (state.getHandleState() == TextHandleState.Selection && keyEvent.getKeyCode() == 4
                        && KeyEventType.equals_impl0(KeyEvent_androidKt.getType_ZmokQxo(keyEvent),
                        KeyEventType.Companion.getKeyUp_CS__XNY())) {
                    ((SelectionManager)second).deselect(null);
                    handled = true;
                }
                // This is true only when the selection was cleared and false for every other key,
                // event type or handle state.
                return handled;
            }
            // Forwards a job's completion to completer. A CancellationException cancels it, any
            // other throwable fails it, and a null throwable reads the job's final state and sets
            // its unboxed value.
            case 5 -> {
                final Throwable throwable = (Throwable)obj;
                final ResultCompleter completer = (ResultCompleter)first;
                if (throwable != null) {
                    if (throwable instanceof CancellationException) {
                        completer.setCancelled();
                    }
                    else {
                        completer.setException(throwable);
                    }
                }
                else {
                    final DeferredJob job = (DeferredJob)second;
                    // The raw state is read through the STATE field rather than through a job API,
                    // and its type decides the outcome.
                    final Object state = JobCore.STATE.get(job);
                    if (state instanceof IncompleteState) {
                        // A null throwable with a still-incomplete state means the callback ran
                        // before the job finished, and the branch throws instead of setting a
                        // value.
                        throw new IllegalStateException("This job has not completed yet");
                    }
                    if (state instanceof FailedState) {
                        // sneakyThrow throws the stored cause itself, so this outer throw never
                        // runs. It only marks this path as ending.
                        throw sneakyThrow(((FailedState)state).cause);
                    }
                    completer.set(JobStates.unbox(state));
                }
                return UnitValue.INSTANCE;
            }
            // The throwable is ignored. The Android CancellationSignal in first is cancelled when
            // it is present, and the job in second is then cancelled with a null cause in every
            // case.
            case 6 -> {
                final Throwable throwable = (Throwable)obj;
                final CancellationSignal cancellationSignal = (CancellationSignal)first;
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                ((CancellableJob)second).cancel(null);
                return UnitValue.INSTANCE;
            }
            // Handles the end of a drag. It adds the last pointer change to the tracker and
            // computes velocity bounded on both axes by the view configuration's maximum fling
            // velocity. The tracker is then reset, so the next drag starts with no samples.
            case 7 -> {
                final PointerInputChange pointerInputChange = (PointerInputChange)obj;
                final VelocityTracker velocityTracker = (VelocityTracker)first;
                VelocityTrackerKt.addPointerInputChange(velocityTracker, pointerInputChange);
                final DragNode dragNode = (DragNode)second;
                final float maximumFlingVelocity = CompositionLocalConsumerModifierNodeKt.currentValueOf(dragNode,
                        CompositionLocalsKt.getLocalViewConfiguration()).getMaximumFlingVelocity();
                // The velocity is packed into a long. Passing the same maximum for x and y bounds
                // each axis separately.
                final long calculateVelocity_AH228Gc = velocityTracker.calculateVelocity_AH228Gc(VelocityKt.Velocity(maximumFlingVelocity, maximumFlingVelocity));
                velocityTracker.resetTracking();
                final EventChannel channel = dragNode.eventChannel;
                // Without an event channel nothing is sent, but the tracker has already been
                // reset.
                if (channel != null) {
                    final DragSupportState dragSupport = DragSupport.DEFAULT;
                    float velocityY = 0.0f;
                    float velocityX;
                    // A NaN component becomes 0, so (NaN, 120) is sent as (0, 120).
                    if (Float.isNaN(Velocity.getX_impl(calculateVelocity_AH228Gc))) {
                        velocityX = 0.0f;
                    }
                    else {
                        velocityX = Velocity.getX_impl(calculateVelocity_AH228Gc);
                    }
                    if (!Float.isNaN(Velocity.getY_impl(calculateVelocity_AH228Gc))) {
                        velocityY = Velocity.getY_impl(calculateVelocity_AH228Gc);
                    }
                    // trySend does not suspend, and its result is not checked, so a full or closed
                    // channel drops the event.
                    channel.trySend(new DragStoppedEvent(VelocityKt.Velocity(velocityX, velocityY)));
                    final ChannelResult.Companion companion = ChannelResults.Companion;
                }
                return UnitValue.INSTANCE;
            }
            // Turns a 2D drag delta into one scalar along the node's orientation. reverseDirection
            // multiplies the delta by -1. Vertical takes y, and any other orientation takes x. For
            // example, delta (5, -8) with vertical orientation and reversed direction becomes (-5,
            // 8), which calls dragBy(8).
            case 8 -> {
                final DragDeltaEvent event = (DragDeltaEvent)obj;
                final DragByScope dragScope = (DragByScope)first;
                final DragTargetNode node = (DragTargetNode)second;
                final long delta = event.delta;
                final long scaled = node.reverseDirection ? Offset.times_tuRUvjQ(delta, -1.0f) : Offset.times_tuRUvjQ(delta, 1.0f);
                final DragOrientation orientation = node.orientation;
                final DragSupportState dragSupport = DragSupport.DEFAULT;
                dragScope.dragBy((orientation == DragOrientation.Vertical) ? Offset.getY_impl(scaled) : Offset.getX_impl(scaled));
                return UnitValue.INSTANCE;
            }
            // Releases the captured entry from the marker, which must be a DefaultMarker or the
            // cast fails. The throwable is ignored.
            case 9 -> {
                final Throwable throwable = (Throwable)obj;
                final Marker marker = (Marker)first;
                final MarkerEntry entry = (MarkerEntry)second;
                ((DefaultMarker)marker).release(entry);
                return UnitValue.INSTANCE;
            }
            // Collects the overall span of successive matches. first keeps the start of the first
            // match, with -1 meaning unset, and second is set to one past the latest match's range
            // end. Matches 2..4 and then 7..9 leave first at 2 and second at 10.
            case 10 -> {
                final RangeMatch match = (RangeMatch)obj;
                final IntHolder startHolder = (IntHolder)first;
                if (startHolder.value == -1) {
                    startHolder.value = match.range().start;
                }
                ((IntHolder)second).value = match.range().end + 1;
                return "";
            }
            // Records the name "indication" with the interaction source from first and the
            // indication from second.
            case 11 -> {
                final InspectorInfo inspectorInfo = (InspectorInfo)obj;
                inspectorInfo.setName("indication");
                inspectorInfo.getProperties().set("interactionSource", (InteractionSourceHandle)first);
                inspectorInfo.getProperties().set("indication", (IndicationHandle)second);
                return UnitValue.INSTANCE;
            }
            // Adds the animation to the transition's list and sets refreshNeeded to true. The
            // returned DisposeCallback with tag 1 carries both values for disposal.
            case 12 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final RepeatingTransition transition = (RepeatingTransition)first;
                final RepeatingTransitionAnimation animation = (RepeatingTransitionAnimation)second;
                transition.animations.add(animation);
                transition.refreshNeeded.setValue(Boolean.TRUE);
                return new DisposeCallback(1, transition, animation);
            }
            // Builds one (index, constraints) pair per item of the line at the given number. The
            // index starts at the line's status value and rises by 1 per item. slot is the running
            // sum of the earlier spans. With status 10 and spans [1, 2, 1], it yields (10, slot 0,
            // span 1), (11, slot 1, span 2) and (12, slot 3, span 1).
            case 13 -> {
                final int intValue = ((Number)obj).intValue();
                final SpanLayoutProvider provider = (SpanLayoutProvider)first;
                final IndexedItems lineConfiguration = provider.lineConfiguration(intValue);
                int status = lineConfiguration.status;
                final List items = lineConfiguration.items;
                final ArrayList<IndexPair> result = new ArrayList<IndexPair>(items.size());
                final ConstraintsProvider constraintsProvider = (LineConstraintsProvider)second;
                int index = 0;
                final int size = items.size();
                int slot = 0;
                while (index < size) {
                    // Casting packedValue to int keeps its low 32 bits, and those bits are used as
                    // the span.
                    final int span = (int)((ItemSpan)items.get(index)).packedValue;
                    result.add(new IndexPair(status, Constraints.box_impl(constraintsProvider.childConstraints(slot, span))));
                    ++status;
                    ++index;
                    slot += span;
                }
                return result;
            }
            // Removes the entry from the owner's entries when the effect starts, and returns a
            // DisposeCallback with tag 2 that carries both values.
            case 14 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final EntryOwner owner = (EntryOwner)first;
                final Object entry = second;
                owner.entries.remove(entry);
                return new DisposeCallback(2, owner, entry);
            }
            // Sets the enter and exit animations to 0. If the destination in first is a graph, it
            // walks the graph's hierarchy looking for the current destination's parent. A match
            // returns with only the animations changed. No match, with deepLinkSaveState set, pops
            // up to the start destination of the controller's graph, not inclusive, and saves
            // state.
            case 15 -> {
                final NavOptionsSpec navOptions = (NavOptionsSpec)obj;
                final NavController controller = (NavController)second;
                ObjectChecks.checkParameter(navOptions, "$this$navOptions");
                final NavOptionsFields anim = navOptions.builder;
                anim.enterAnim = 0;
                anim.exitAnim = 0;
                final Destination node = (Destination)first;
                if (node instanceof DestinationGraph) {
                    final Iterator iterator = Destination.Companion.getHierarchy(node).iterator();
                    Destination candidate;
                    Destination currentDestination;
                    do {
                        if (!iterator.hasNext()) {
                            // No ancestor is the current destination's parent: switching graphs.
                            if (NavController.deepLinkSaveState) {
                                navOptions.popUpToId = DestinationGraph.Companion.findStartDestination(controller.getGraph()).id;
                                navOptions.inclusive = false;
                                navOptions.saveState = true;
                            }
                            return UnitValue.INSTANCE;
                        }
                        candidate = (Destination)iterator.next();
                        // The current destination is read again for each candidate. An empty back
                        // stack gives null, so the compared parent is null too.
                        final BackStackEntry entry = (BackStackEntry)controller.backQueue.lastOrNull();
                        if (entry != null) {
                            currentDestination = entry.destination;
                        }
                        else {
                            currentDestination = null;
                        }
                    } while (!ObjectChecks.areEqual(candidate, (currentDestination != null) ? currentDestination.parent : null));
                }
                return UnitValue.INSTANCE;
            }
            // Moves the controller's lifecycle observer to a new owner. It removes the observer
            // from the previous owner's lifecycle, when there is one, records the new owner and
            // adds the observer to it. The same owner again changes nothing.
            case 16 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final NavController controller = (HostController)first;
                final LifecycleHolder owner = (LifecycleHolder)second;
                ObjectChecks.checkParameter(owner, "owner");
                final LifecycleCallback observer = controller.lifecycleObserver;
                if (!ObjectChecks.areEqual(owner, controller.lifecycleOwner)) {
                    final LifecycleHolder previousOwner = controller.lifecycleOwner;
                    if (previousOwner != null) {
                        final ObserverCallbacks lifecycle = previousOwner.getLifecycle();
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer);
                        }
                    }
                    controller.lifecycleOwner = owner;
                    owner.getLifecycle().addObserver(observer);
                }
                return new EmptyDisposeResult(1);
            }
            // Nothing happens when the effect starts. The returned DisposeCallback with tag 3 only
            // carries the state and the navigator.
            case 17 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final State state = (State)first;
                final ComposeNavigator composeNavigator = (ComposeNavigator)second;
                return new DisposeCallback(3, state, composeNavigator);
            }
            // Consumes the pointer change only when the hit test at its position against the
            // layout snapshot in second succeeds.
            case 18 -> {
                final PointerInputChange pointerInputChange = (PointerInputChange)obj;
                if (((TouchArea)first).hitTest(pointerInputChange.getPosition_F1C5BW0(), (LayoutSnapshot)second)) {
                    pointerInputChange.consume();
                }
                return UnitValue.INSTANCE;
            }
            // obj is an index into the list in second, and the branch returns the function in
            // first applied to that element. An index out of range fails in List.get.
            case 19 -> {
                final int intValue = ((Number)obj).intValue();
                return ((ItemFunction)first).invoke(((List)second).get(intValue));
            }
            // Does the same lookup and call as kind 19, but discards the result and returns the
            // string "server".
            case 20 -> {
                final int intValue = ((Number)obj).intValue();
                ((ItemFunction)first).invoke(((List)second).get(intValue));
                return "server";
            }
            // Runs after completion. It calls the callback in first and closes the message channel
            // with the throwable, and then drains the channel so no queued message stays waiting.
            // Every UpdateMessage's ack fails, and other messages are dropped.
            case 21 -> {
                final Throwable throwable = (Throwable)obj;
                ((CompletionCallback)first).invoke(throwable);
                final MessageChannel channel = (MessageChannel)((ArgumentList)second).messageQueue;
                channel.closeWith(false, throwable);
                UnitValue received;
                // Fail every pending update still queued in the closed channel.
                do {
                    // getOrNull yields null once tryReceive finds no element, and that sets
                    // received to null and ends the loop.
                    final Object element = ChannelResults.getOrNull(channel.tryReceive());
                    if (element == null) {
                        received = null;
                    }
                    else {
                        final ActorMessage message = (ActorMessage)element;
                        if (message instanceof UpdateMessage) {
                            final JobCore ack = ((UpdateMessage)message).ack;
                            // A null throwable still fails the pending update, using a new
                            // CancellationException as the cause.
                            final Throwable cause = throwable == null
                                    ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                                    : throwable;
                            ack.completeWith(new FailedState(false, cause));
                        }
                        received = UnitValue.INSTANCE;
                    }
                } while (received != null);
                return UnitValue.INSTANCE;
            }
            // Same index lookup as kind 19, applied through the SettingsUpdateHandler in first.
            case 22 -> {
                final int intValue = ((Number)obj).intValue();
                return ((SettingsUpdateHandler)first).invoke(((List)second).get(intValue));
            }
            // Nothing happens when the effect starts. The DisposeCallback with tag 4 carries the
            // mutable state and the marker.
            case 23 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final MutableState mutableState = (MutableState)first;
                final Marker marker = (Marker)second;
                return new DisposeCallback(4, mutableState, marker);
            }
            // Adds four menu items with their enable rules. Cut needs a non-collapsed selection,
            // an editable field and no password transformation. Copy needs a non-collapsed
            // selection and no password transformation. Paste needs an editable field and a
            // clipboard manager that has text. Select-all is disabled only when the selection
            // length equals the text length, so "hello" with 0..5 selected disables it.
            case 24 -> {
                final MenuScope menuScope = (MenuScope)obj;
                final SelectionManager manager = (SelectionManager)first;
                final State editable = manager.editable;
                final boolean isPassword = manager.visualTransformation instanceof PasswordVisualTransformation;
                final boolean collapsed = TextRange.getCollapsed_impl(manager.currentValue().getSelection_d9O1mEE());
                final MenuState menuState = (MenuState)second;
                final boolean cutEnabled = !collapsed && (Boolean)editable.getValue() && !isPassword;
                MenuScope.addItem(menuScope, new MenuLabel(1), cutEnabled, new MenuAction(menuState, manager, 0));
                final boolean copyEnabled = !collapsed && !isPassword;
                MenuScope.addItem(menuScope, new MenuLabel(2), copyEnabled, new MenuAction(menuState, manager, 1));
                ClipboardManager clipboardManager;
                boolean pasteEnabled;
                if ((Boolean)editable.getValue() && (clipboardManager = manager.clipboardManager) != null && clipboardManager.hasText()) {
                    pasteEnabled = true;
                }
                else {
                    pasteEnabled = false;
                }
                MenuScope.addItem(menuScope, new MenuLabel(3), pasteEnabled, new MenuAction(menuState, manager, 2));
                final boolean selectAllEnabled = TextRange.getLength_impl(manager.currentValue().getSelection_d9O1mEE())
                        != manager.currentValue().getText().length();
                MenuScope.addItem(menuScope, new MenuLabel(4), selectAllEnabled, new MenuAction(menuState, manager, 3));
                return UnitValue.INSTANCE;
            }
            // Converts the DpSize in obj to a pixel IntSize, rounding each dimension with the
            // density in first, and stores the result in the mutable state.
            case 25 -> {
                final long packedSize = ((DpSize)obj).unbox_impl();
                final MutableState mutableState = (MutableState)second;
                final Density density = (Density)first;
                mutableState.setValue(IntSize.box_impl(IntSizeKt.IntSize(density.roundToPx_0680j_4(DpSize.getWidth_D9Ej5fM(packedSize)), density.roundToPx_0680j_4(DpSize.getHeight_D9Ej5fM(packedSize)))));
                return UnitValue.INSTANCE;
            }
            // Adds the callback to the registry's listeners and returns a DisposeCallback with tag
            // 5 that carries both values.
            case 26 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final ListenerRegistry registry = (ListenerRegistry)first;
                final OneArgFunction callback = (OneArgFunction)second;
                registry.listeners.add(callback);
                return new DisposeCallback(5, registry, callback);
            }
            // Launches a TransitionUpdateBlock for the transition in the task scope with the
            // UNDISPATCHED start mode, and returns EmptyDisposeResult(2) rather than a
            // DisposeCallback.
            case 27 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final TaskScope taskScope = (TaskScope)first;
                final StartMode startMode = StartMode.UNDISPATCHED;
                final StateTransition transition = (StateTransition)second;
                Launcher.launch(taskScope, null, startMode, new TransitionUpdateBlock(transition, null), 1);
                return new EmptyDisposeResult(2);
            }
            // Registers the child transition with its parent and returns a DisposeCallback with
            // tag 6 that carries both values.
            case 28 -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final StateTransition parentTransition = (StateTransition)first;
                final StateTransition childTransition = (StateTransition)second;
                parentTransition.childTransitions.add(childTransition);
                return new DisposeCallback(6, parentTransition, childTransition);
            }
            // Every kind outside 0 to 28 lands here and returns a DisposeCallback with tag 7 that
            // carries the transition and the child animation.
            default -> {
                final DisposableEffectScope scope = (DisposableEffectScope)obj;
                final StateTransition transition = (StateTransition)first;
                final ChildAnimation childAnimation = (ChildAnimation)second;
                return new DisposeCallback(7, transition, childAnimation);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked throwables pass through as well. The
        // method never returns normally, which is why a caller can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
