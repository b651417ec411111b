/*
 * Measures a text field's text for Compose layout. measure reads the previous layout without
 * registering a snapshot read, then lays the text out against the incoming constraints. When the
 * result differs, it stores the new layout in the shared input state, calls onTextLayout and syncs
 * the field value through the offset mapping. It then records a minimum height and reports first
 * and last baselines as alignment lines. maxIntrinsicWidth computes the paragraph intrinsics on
 * the same state before reading them.
 */
package unnamed;

import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.layout.AlignmentLineKt;
import androidx.compose.ui.layout.HorizontalAlignmentLine;
import androidx.compose.ui.layout.IntrinsicMeasureScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.text.MultiParagraphIntrinsics;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public final class TextFieldMeasurePolicy implements MeasurePolicy {
    public final TextFieldInputState state;
    public final OneArgFunction onTextLayout;
    public final TextFieldValue value;
    public final OffsetMapping offsetMapping;
    public final Density density;
    public final int maxLines;

    public TextFieldMeasurePolicy(TextFieldInputState state, OneArgFunction onTextLayout, TextFieldValue textFieldValue, OffsetMapping offsetMapping, Density density, int maxLines) {
        this.state = state;
        this.onTextLayout = onTextLayout;
        this.value = textFieldValue;
        this.offsetMapping = offsetMapping;
        this.density = density;
        this.maxLines = maxLines;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int n) {
        TextFieldInputState state = this.state;
        // Must run before paragraphIntrinsics is read; if they are still null afterwards, the
        // method throws.
        state.getTextDelegate().layoutIntrinsics(intrinsicMeasureScope.getLayoutDirection());
        MultiParagraphIntrinsics multiParagraphIntrinsics = state.getTextDelegate().paragraphIntrinsics;
        if (multiParagraphIntrinsics != null) {
            // Rounded up so a fractional width is not cut short; for example, 120.3 becomes 121.
            return MathUtils.ceilToInt(multiParagraphIntrinsics.getMaxIntrinsicWidth());
        }
        throw new IllegalStateException("layoutIntrinsics must be called first");
    }

    @Override
    public final MeasureResult measure_3p2s80s(MeasureScope measureScope, List list, long j) {
        Snapshot.Companion companion = Snapshot.Companion;
        TextFieldInputState textFieldInputState = this.state;
        Snapshot currentSnapshot = companion.getCurrentThreadSnapshot();
        LayoutCoordinates coordinates = null;
        OneArgFunction readObserver = currentSnapshot != null ? currentSnapshot.getReadObserver() : null;
        // The previous result is read with observation switched off, so this read does not make
        // measurement depend on the layout state written below.
        Snapshot previousSnapshot = companion.makeCurrentNonObservable(currentSnapshot);
        TextLayoutProxy layoutProxy;
        try {
            layoutProxy = textFieldInputState.layoutResult();
        }
        finally {
            // Runs in finally, so the snapshot and its read observer are restored even if
            // layoutResult throws.
            companion.restoreNonObservable(currentSnapshot, previousSnapshot, readObserver);
        }
        // Null on the first measure, when no layout has been stored yet.
        TextLayoutResult previousResult = layoutProxy != null ? layoutProxy.value : null;
        ValueTriple layout = TextLayoutHelper.Companion.layout__EkL__Y$foundation_release(textFieldInputState.getTextDelegate(), j, measureScope.getLayoutDirection(), previousResult);
        int width = ((Number)layout.first).intValue();
        int height = ((Number)layout.second).intValue();
        TextLayoutResult textLayoutResult = (TextLayoutResult)layout.third;
        // State is written, the callback run and the value synced only when the result changed, so
        // a repeat measure with an equal result does none of these.
        if (!RuntimeChecks.areEqual(previousResult, textLayoutResult)) {
            // Keeps the coordinates of the previous proxy; they are null on the first measure.
            TextLayoutProxy newProxy = new TextLayoutProxy(layoutProxy != null ? layoutProxy.coordinates : coordinates, textLayoutResult);
            textFieldInputState.getLayoutResultState().setValue(newProxy);
            textFieldInputState.setLayoutStale(false);
            this.onTextLayout.invoke(textLayoutResult);
            TextFieldUpdates.sync(textFieldInputState, this.value, this.offsetMapping);
        }
        int lineHeight = this.maxLines == 1 ? MathUtils.ceilToInt(textLayoutResult.getLineBottom(0)) : 0;
        float lineHeightDp = this.density.toDp_u2uoSUM(lineHeight);
        textFieldInputState.getMinHeightState().setValue(Dp.box_impl(lineHeightDp));
        ValuePair[] pairs = new ValuePair[2];
        HorizontalAlignmentLine firstBaseline = AlignmentLineKt.getFirstBaseline();
        // Baselines are rounded to the nearest pixel for the alignment-line map.
        Integer firstBaselineValue = Math.round(textLayoutResult.getFirstBaseline());
        pairs[0] = new ValuePair(firstBaseline, firstBaselineValue);
        HorizontalAlignmentLine lastBaseline = AlignmentLineKt.getLastBaseline();
        Integer lastBaselineValue = Math.round(textLayoutResult.getLastBaseline());
        pairs[1] = new ValuePair(lastBaseline, lastBaselineValue);
        return measureScope.layout(width, height, MapHelpers.mapOf(pairs), EmptyPlacement.INSTANCE);
    }
}
