package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Restart lambda for composables. Code holds the captured argument and tracked holds the caller's
 * changed flags.
 */
public final class ComposeLambda2 implements ComposeFunction2 {
    public final int kind;
    public final Object code;
    public final int tracked;

    public ComposeLambda2(Object obj, int i, int i2) {
        this.kind = i2;
        this.code = obj;
        this.tracked = i;
    }

    @Override // unnamed.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.tracked;
        Object obj3 = this.code;
        switch (i) {
            case 0:
                int intValue = ((Integer) obj2).intValue();
                // Kind 0 forwards the live int argument. The other kinds ignore it and rebuild
                // their flags from tracked.
                return EffectsKt.a((ComposeFunction2) obj3, i2, (Composer) obj, intValue);
            case 1:
                ImageVector imageVector = (ImageVector) obj3;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets the low bit on the stored flags before updating them for the restarted
                // call.
                IconRenderer.render(imageVector, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 2:
                VpnState vpnState = (VpnState) obj3;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                MainScreenKt.StateBadge(vpnState, composer2, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 3:
                PingResult pingResult = (PingResult) obj3;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                ServerListScreenKt.pingBadge(pingResult, composer3, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            default:
                AppFilterMode appFilterMode = (AppFilterMode) obj3;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                SplitTunnelComposables.ModeDescription(appFilterMode, composer4, RecomposeScopeImplKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
        }
    }
}
