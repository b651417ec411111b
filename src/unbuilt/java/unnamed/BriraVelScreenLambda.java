/*
 * Runs a four-argument invoke whose branch is fixed by the variant given at construction. Variants
 * 0 to 5 each treat the receiver as a wn1 controller and the arguments as a scope, an entry, the
 * Compose Composer and an int. Each of those branches passes the scope and entry to xz0.r, wraps
 * its work in trace events while tracing is on, remembers NavigationAction objects built from the
 * controller and an index, and hands them to one screen function. Any other variant treats the
 * receiver and arguments as font inputs for AndroidParagraphIntrinsics and returns that call's
 * result.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontSynthesis;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.platform.AndroidParagraphIntrinsics;

public final class BriraVelScreenLambda implements aq0 {
    /**
     * Chooses the branch in invoke: 0 to 5 compose a screen, and any other value takes the
     * AndroidParagraphIntrinsics path.
     */
    public final int variant;
    /**
     * A wn1 for variants 0 to 5 and an AndroidParagraphIntrinsics for any other variant; the wrong
     * type fails with ClassCastException inside invoke.
     */
    public final Object receiver;

    public BriraVelScreenLambda(Object receiver, int variant) {
        this.variant = variant;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        // Across cases 0 to 5 the NavigationAction indices 0 to 12 each appear exactly once; these
        // cases break out and return ex2.a, and only the default returns a computed value.
        switch (this.variant) {
            case 0: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                // Unboxing throws NullPointerException when the fourth argument is null; the value
                // becomes the first dirty argument of traceEventStart.
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                // Start and end are guarded by the same check, so an end is emitted for each start
                // as long as tracing stays on during the call.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1867544382, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:167)");
                }
                // changedInstance is true when the controller differs from the instance recorded
                // here in the previous composition, which forces a new action so none keeps an old
                // controller.
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                // The Empty sentinel means nothing is stored in this slot yet, as on the first
                // composition.
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    action = new NavigationAction(controller, 11);
                    composer.updateRememberedValue(action);
                }
                tp0 firstAction = (tp0) action;
                // Each remember step reads the next slot in turn, so these blocks must keep the
                // same order on every composition or stored actions would be read into the wrong
                // variables.
                boolean changed2 = composer.changedInstance(controller);
                Object action2 = composer.rememberedValue();
                if (changed2 || action2 == Composer.Companion_2.getEmpty()) {
                    action2 = new NavigationAction(controller, 12);
                    composer.updateRememberedValue(action2);
                }
                // Actions 11 and 12 are passed in that order as the first two parameters.
                AccountScreenKt.accountScreen(firstAction, (tp0) action2, null, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            case 1: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(412512199, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:116)");
                }
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    // Index 0 builds the only action this screen receives.
                    action = new NavigationAction(controller, 0);
                    composer.updateRememberedValue(action);
                }
                IconRenderer.render((tp0) action, null, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            case 2: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(404344510, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:125)");
                }
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    // Indices 1 to 5 are built in order and passed to MainScreen by position, so 1
                    // fills its first action parameter and 5 fills its last.
                    action = new NavigationAction(controller, 1);
                    composer.updateRememberedValue(action);
                }
                tp0 firstAction = (tp0) action;
                boolean changed2 = composer.changedInstance(controller);
                Object action2 = composer.rememberedValue();
                if (changed2 || action2 == Composer.Companion_2.getEmpty()) {
                    action2 = new NavigationAction(controller, 2);
                    composer.updateRememberedValue(action2);
                }
                tp0 secondAction = (tp0) action2;
                boolean changed3 = composer.changedInstance(controller);
                Object action3 = composer.rememberedValue();
                if (changed3 || action3 == Composer.Companion_2.getEmpty()) {
                    action3 = new NavigationAction(controller, 3);
                    composer.updateRememberedValue(action3);
                }
                tp0 thirdAction = (tp0) action3;
                boolean changed4 = composer.changedInstance(controller);
                Object action4 = composer.rememberedValue();
                if (changed4 || action4 == Composer.Companion_2.getEmpty()) {
                    action4 = new NavigationAction(controller, 4);
                    composer.updateRememberedValue(action4);
                }
                tp0 fourthAction = (tp0) action4;
                boolean changed5 = composer.changedInstance(controller);
                Object action5 = composer.rememberedValue();
                if (changed5 || action5 == Composer.Companion_2.getEmpty()) {
                    action5 = new NavigationAction(controller, 5);
                    composer.updateRememberedValue(action5);
                }
                // Reordering any of the five remember blocks would change both the slot order and
                // the argument order.
                MainScreenKt.MainScreen(firstAction, secondAction, thirdAction, fourthAction, (tp0) action5, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            case 3: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-163627713, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:146)");
                }
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    // Index 6 is the single action passed to serverListScreen.
                    action = new NavigationAction(controller, 6);
                    composer.updateRememberedValue(action);
                }
                ServerListScreenKt.serverListScreen((tp0) action, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            case 4: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-731599936, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:151)");
                }
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    // Indices 8, 9 and 10 go to SettingsScreen in that order; index 7 belongs to
                    // case 5.
                    action = new NavigationAction(controller, 8);
                    composer.updateRememberedValue(action);
                }
                tp0 firstAction = (tp0) action;
                boolean changed2 = composer.changedInstance(controller);
                Object action2 = composer.rememberedValue();
                if (changed2 || action2 == Composer.Companion_2.getEmpty()) {
                    action2 = new NavigationAction(controller, 9);
                    composer.updateRememberedValue(action2);
                }
                tp0 secondAction = (tp0) action2;
                boolean changed3 = composer.changedInstance(controller);
                Object action3 = composer.rememberedValue();
                if (changed3 || action3 == Composer.Companion_2.getEmpty()) {
                    action3 = new NavigationAction(controller, 10);
                    composer.updateRememberedValue(action3);
                }
                SettingsScreenKt.SettingsScreen(firstAction, secondAction, (tp0) action3, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            case 5: {
                wn1 controller = (wn1) this.receiver;
                yb scope = (yb) first;
                dn1 entry = (dn1) second;
                Composer composer = (Composer) third;
                int intValue = (Integer) fourth;
                xz0.r(scope, "$this$composable");
                xz0.r(entry, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1299572159, intValue, -1, "com.briravel.vpn.BriraVelApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:162)");
                }
                boolean changed = composer.changedInstance(controller);
                Object action = composer.rememberedValue();
                if (changed || action == Composer.Companion_2.getEmpty()) {
                    // Index 7 is the single action passed to SplitTunnelScreen.
                    action = new NavigationAction(controller, 7);
                    composer.updateRememberedValue(action);
                }
                SplitTunnelComposables.SplitTunnelScreen((tp0) action, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                break;
            }
            default:
                // The casts fix the argument order as family, weight, style, synthesis; the result
                // is returned directly instead of falling through to ex2.a.
                return AndroidParagraphIntrinsics.a((AndroidParagraphIntrinsics) this.receiver, (FontFamily) first, (FontWeight) second, (FontStyle) third, (FontSynthesis) fourth);
        }
        return ex2.a;
    }
}
