/*
 * Implements zp0's three-argument invoke for two callbacks, chosen by kind. Kind 0 draws a fixed
 * text label as button content. Any other kind passes its arguments to Operation.TestOperation.a.
 * The generic invoke casts its arguments to whatever the chosen overload expects.
 */
package unnamed;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.changelist.Operation;

public final class LoadingLabelLambda implements zp0 {

    /**
     * 0 selects the button-content overload; every other value selects the applier overload.
     */
    public final int kind;

    public LoadingLabelLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0:
                return invoke((c72) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return invoke((Applier) p1, (SlotWriter) p2, (RememberManager) p3);
        }
    }

    public final ex2 invoke(c72 buttonScope, Composer composer, int intValue) {
        xz0.r(buttonScope, "$this$Button");
        // The body can be skipped when the flag bits show no change: e.g. 16 & 17 is 16, so it may
        // skip, while 17 runs it.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            // Trace start and end are each guarded by isTraceInProgress, so they pair up only
            // while tracing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-206262176, intValue, -1, "com.briravel.vpn.briravel.ui.servers.ComposableSingletons$ServerListScreenKt.lambda$-206262176.<anonymous> (ServerListScreen.kt:592)");
            }
            TextKt.Text__4IGK_g("Tải danh sách máy chủ", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return ex2.a;
    }

    public final Object invoke(Applier applier, SlotWriter slotWriter, RememberManager rememberManager) {
        return Operation.TestOperation.a(applier, slotWriter, rememberManager);
    }
}
