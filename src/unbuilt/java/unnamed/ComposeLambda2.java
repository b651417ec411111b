/*
 * Re-invokes a composable when its scope restarts, dispatching on kind to one of five targets and
 * casting the captured argument to the type that target takes. Kinds 1 to 4 call a screen or icon
 * function and return Unit.INSTANCE, while kind 0 returns whatever EffectsKt.a returns.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Restart lambda for composables. argument is the captured argument and changedFlags the caller's
 * changed flags.
 */
public final class ComposeLambda2 implements ComposeFunction2 {
    public final int kind;
    public final Object argument;
    public final int changedFlags;

    public ComposeLambda2(Object argument, int changedFlags, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.changedFlags = changedFlags;
    }

    @Override // unnamed.ComposeFunction2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        // A kind paired with an argument of another type fails with ClassCastException at this
        // invoke, not when the lambda is built.
        switch (i) {
            case 0:
                // obj2 must be a non-null Integer; the other branches also unbox it, so a null
                // there throws too.
                int intValue = ((Integer) obj2).intValue();
                // Kind 0 forwards the live int argument. The other kinds ignore it and rebuild
                // their flags from changedFlags.
                return EffectsKt.a((ComposeFunction2) argument, changedFlags, (Composer) obj, intValue);
            case 1:
                ImageVector imageVector = (ImageVector) argument;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Sets the low bit on the stored flags before updating them for the restarted
                // call.
                IconRenderer.render(imageVector, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                VpnState vpnState = (VpnState) argument;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // As in kind 1, the low bit is forced on, so stored flags of 6 become 7 before
                // updateChangedFlags, while flags already odd, such as 7, stay 7.
                MainScreenKt.StateBadge(vpnState, composer2, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                PingResult pingResult = (PingResult) argument;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                ServerListScreenKt.pingBadge(pingResult, composer3, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            // Any kind other than 0 to 3, negative values included, lands here and expects an
            // AppFilterMode argument.
            default:
                AppFilterMode appFilterMode = (AppFilterMode) argument;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                SplitTunnelComposables.ModeDescription(appFilterMode, composer4, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
