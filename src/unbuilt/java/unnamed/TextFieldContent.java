/*
 * Holds the arguments of one TextLayouts.layoutText call, including its two changed-flag words,
 * and replays that call on demand. invoke takes the Composer from its first argument, ignores the
 * second, adjusts the flags and calls layoutText with the stored values and that composer. All
 * fields are final, so every replay uses the values captured at construction.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;

import java.util.Map;

// Recomposition callback that calls the text layout again with the captured arguments.
public final class TextFieldContent extends LambdaBase implements TwoArgFunction {
    public final Modifier modifier;
    public final AnnotatedString text;
    public final OneArgFunction onTextLayout;
    public final boolean hasInlineContent;
    public final Map inlineContent;
    public final TextStyle style;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final FontFamily.Resolver fontFamilyResolver;
    public final TextSelectionController selectionController;
    public final OneArgFunction contentCallback;
    /**
     * These are the changed-flag words of the original call. invoke passes them through
     * updateChangedFlags before replaying, rather than passing them raw.
     */
    public final int changed;
    public final int changed1;

    public TextFieldContent(Modifier modifier, AnnotatedString text, OneArgFunction onTextLayout, boolean hasInlineContent,
            Map inlineContent, TextStyle style, int overflow, boolean softWrap, int maxLines, int minLines,
            FontFamily.Resolver fontFamilyResolver, TextSelectionController selectionController,
            OneArgFunction contentCallback, int changed, int changed1) {
        super(2);
        this.modifier = modifier;
        this.text = text;
        this.onTextLayout = onTextLayout;
        this.hasInlineContent = hasInlineContent;
        this.inlineContent = inlineContent;
        this.style = style;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.fontFamilyResolver = fontFamilyResolver;
        this.selectionController = selectionController;
        this.contentCallback = contentCallback;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Only the first word gets its lowest bit set before the update. The second word is
        // updated as it stands.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        // The composer passed to invoke is the one the replayed call runs against. Argument order
        // must match layoutText's parameter order exactly.
        TextLayouts.layoutText(modifier, text, onTextLayout, hasInlineContent, inlineContent, style, overflow, softWrap,
                maxLines, minLines, fontFamilyResolver, selectionController, contentCallback, composer,
                updateChangedFlags, updateChangedFlags1);
        // The replay produces no value, so the Unit instance is returned.
        return UnitValue.INSTANCE;
    }
}
