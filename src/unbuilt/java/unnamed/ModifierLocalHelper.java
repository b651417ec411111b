/*
 * Defines a modifier local whose default is DefaultFactories.insetsLocalDefault, and a helper that
 * wraps a Modifier in a composed modifier built from the given insets. Inspector info for the
 * insets is attached only when debug inspector info is enabled.
 */
package unnamed;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.modifier.ModifierLocalKt;
import androidx.compose.ui.modifier.ProvidableModifierLocal;
import androidx.compose.ui.platform.InspectableValueKt;

public abstract class ModifierLocalHelper {
    public static final ProvidableModifierLocal debugInspectableLocal = ModifierLocalKt.modifierLocalOf(DefaultFactories.insetsLocalDefault);

    public static final Modifier applyModifierLocal(Modifier modifier, WindowInsets2 insets) {
        return ComposedModifierKt.composed(modifier, InspectableValueKt.isDebugInspectorInfoEnabled() ? new IndexedInspector(insets, 1) : InspectableValueKt.getNoInspectorInfo(), new SerialCachedImpl(insets, 1));
    }
}
