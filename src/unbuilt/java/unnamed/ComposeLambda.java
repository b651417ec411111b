/*
 * Packs many small one-argument callbacks into one class. The constructor stores a kind and up to
 * three captured objects, and invoke casts its argument and those captures to whatever types that
 * kind expects. The cases cover clamping an animation, disposable effects that register or track
 * something and return the handle that undoes it, text-field value updates, drawing text,
 * scrolling driven by a drag animation, and routing edit commands.
 */
package unnamed;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.input.TextInputSession;
import androidx.navigation.compose.DialogNavigator;

import java.util.List;

// Single-argument lambda whose behaviour is selected by kind.

public final class ComposeLambda extends Lambda implements Callback {
    public final int kind;

    /**
     * The captures are stored untyped, and each kind expects its own types in A, B and C. A
     * non-null capture of the wrong type makes invoke throw a ClassCastException.
     */
    public ComposeLambda(Object capturedA, Object capturedB, Object capturedC, int kind) {
        super(1);
        this.kind = kind;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
    }

    /**
     * Fixes kind at 5, so lastDelta, deltaToScroll and dragStartedFor become the captures that the
     * drag case reads.
     */
    public ComposeLambda(FloatRef lastDelta, ScrollConsumer deltaToScroll,
                               FloatRef dragStartedFor, DecayFlingBehavior flingBehavior) {
        super(1);

        kind = 5;
        capturedA = lastDelta;
        capturedB = deltaToScroll;
        capturedC = dragStartedFor;
    }

    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;

    @Override
    public final Object invoke(Object p1) {
        switch(kind) {
            case 0: {
            AnimationFrameScope snapshot = (AnimationFrameScope) p1;
            ProfileLoader data = (ProfileLoader) capturedA;

            AnimationRunnerKt.syncState(snapshot, data.internalState);

            State value  = snapshot.valueState;
            // The frame's value is clamped here. Only when clamping changes it is the clamped
            // value written to both state holders, the animation cancelled and the boolean capture
            // set, so that flag records that clamping cut the animation short.
            Object newState = ProfileLoader.clampToBounds(data, value.getValue());

            if (!NullChecks.areEqual(newState, value.getValue())) {
                data.internalState.valueState.setValue(newState);
                AnimationValueHolder c = ((AnimationValueHolder) capturedB);
                c.valueState.setValue(newState);
                snapshot.cancelAnimation();
                ((BooleanRef) capturedC).element = true;
            }

            return UnitValue.INSTANCE;
        }
            // Only builds the dispose handler from the three captures. The effect scope argument
            // is never read.
            case 1: {
            final DisposableEffectScope $this$DisposableEffect = (DisposableEffectScope) p1;
            return new DisposeHandler((SnapshotStateList) capturedA, capturedB, (TransitionEntry) capturedC);
        }
            // Registers the back callback with the lifecycle holder and returns a CallbackRemoval
            // tagged 1 for the effect to dispose with. Case 7 does the same for the predictive
            // callback, with tag 6.
            case 2: {
            final DisposableEffectScope DisposableEffect = (DisposableEffectScope) p1;
            ((BackDispatcher)capturedA).addCallback((LifecycleHolder) capturedB, (BackCallback) capturedC);
            return new CallbackRemoval((BackCallback) capturedC, 1);
        }
            case 3: {
            final TextFieldValue newTextFieldValueState = (TextFieldValue) p1;
            ((MutableState) capturedB).setValue(newTextFieldValueState);
            final MutableState<String> mutableState = (MutableState<String>) capturedC;
            // Old and new text are compared before the string state is overwritten, because
            // comparing afterwards would always find them equal. As a result, the outer callback
            // fires only for real text edits and not for changes that touch only the selection or
            // composition.
            final boolean textUnchanged = NullChecks.areEqual(mutableState.getValue(), newTextFieldValueState.getText());
            mutableState.setValue(newTextFieldValueState.getText());
            if (!textUnchanged) {
                ((Callback) capturedA).invoke(newTextFieldValueState.getText());
            }
            return UnitValue.INSTANCE;
        }
            case 4: {
            final DrawScope drawScope = (DrawScope) p1;
            TextFieldInputState textFieldInputState = (TextFieldInputState) capturedA;
            final TextLayoutHolder textLayoutResult = textFieldInputState.getTextLayoutResult();
            // Nothing is drawn until a layout result exists. The selection and composition ranges
            // are unboxed from their TextRange holders before they are passed on.
            if (textLayoutResult != null) {
                final TextFieldValue textFieldValue = (TextFieldValue) this.capturedB;
                final OffsetMapping offsetMapping = (OffsetMapping) this.capturedC;
                final Canvas canvas = drawScope.getDrawContext().getCanvas();
                TextFieldHelper.Companion.draw_Q1vqE60$foundation_release(canvas, textFieldValue,
                        ((TextRange) textFieldInputState.selection.getValue()).unbox_impl(),
                        ((TextRange) textFieldInputState.composition.getValue()).unbox_impl(),
                        offsetMapping, textLayoutResult.layoutResult, textFieldInputState.paint,
                        textFieldInputState.selectionBackgroundColor);
            }
            return UnitValue.INSTANCE;
        }
            case 5: {
            final AnimationFrameScope drag = (AnimationFrameScope) p1;
            // The value state holds the absolute drag position, so subtracting the last position
            // seen gives this frame's step: last 10 and value 30 give a delta of 20. The first
            // capture is then updated to the current position, which keeps each later delta
            // incremental.
            final float delta = ((Number)drag.valueState.getValue()).floatValue() - ((FloatRef) capturedA).element;
            final float consumed = ((ScrollConsumer) capturedB).scrollBy(delta);
            ((FloatRef) capturedA).element = ((Number)drag.valueState.getValue()).floatValue();

            final FloatRef velocityRef = (FloatRef) capturedC;

            // Converts the animation's velocity vector to a float and keeps it in the third
            // capture.
            velocityRef.element = ((Number)drag.converter.fromVector.invoke(drag.velocityVector)).floatValue();
            // The animation is cancelled when the scroller declines more than 0.5 of the step. For
            // example, a delta of 20 with 15 consumed leaves 5, so it cancels.
            if (Math.abs(delta - consumed) > 0.5f) {
                drag.cancelAnimation();
            }
            return UnitValue.INSTANCE;
        }
            case 6: {
            final DisposableEffectScope DisposableEffect = (DisposableEffectScope) p1;
            // The entry is added to the shared list when the effect starts, and the returned
            // handler gets the same navigator, entry and list to use on disposal.
            final BackStackEntry entry = (BackStackEntry) capturedB;
            ((SnapshotStateList) capturedA).add(entry);
            return new DisposeHandler((DialogNavigator) capturedC, entry, (SnapshotStateList) capturedA);
        }
            case 7: {
            final DisposableEffectScope DisposableEffect = (DisposableEffectScope) p1;
            ((BackDispatcher)capturedA).addCallback((LifecycleHolder) capturedB, (PredictiveBackCallback) capturedC);
            return new CallbackRemoval((PredictiveBackCallback) capturedC, 6);
        }
            default: {
            // Any kind outside 0 to 7 ends up here. The input session is read from the reference
            // at call time, so it is whichever session that reference holds now.
            final List editCommands = (List) p1;
            TextFieldHelper.Companion.onEditCommand$foundation_release(editCommands, (EditProcessor) capturedA, (Callback) capturedB, (TextInputSession) ((PointerChangeRef) capturedC).element);
            return UnitValue.INSTANCE;
        }
        }
    }
}
