/*
 * Composable body that draws the account screen's top app bar. The title slot is the shared
 * SurfaceContent.title lambda. The navigation icon wraps the back callback. The actions are built
 * from the account and main view models, the menu callback and the title state. The colors are a
 * transparent container and white title content, and the remaining colors use their defaults.
 * Recomposition can skip the whole body when Compose reports that nothing changed.
 */
package unnamed;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import com.briravel.vpn.briravel.ui.account.AccountViewModel;
import com.briravel.vpn.briravel.ui.main.MainViewModel;

public final class AccountTopBarContent implements BinaryFunction {
    public final NodeFactory $onBackClick;
    public final NodeFactory $onMenuClick;
    public final AccountViewModel $accountViewModel;
    public final MainViewModel $mainViewModel;
    public final State $titleState;

    public AccountTopBarContent(NodeFactory onBackClick, AccountViewModel accountViewModel, MainViewModel mainViewModel, NodeFactory onMenuClick, State titleState) {
        this.$onBackClick = onBackClick;
        this.$accountViewModel = accountViewModel;
        this.$mainViewModel = mainViewModel;
        this.$onMenuClick = onMenuClick;
        this.$titleState = titleState;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        int changed = (Integer)changedArg;
        // When the low two bits of changed equal 2, the inputs are unchanged and the group may be
        // skipped. In that case the body is not run and the composer jumps to the group end.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The trace event runs only while tracing is active. The key and label identify
                // this group in the trace, and each start is matched by the traceEventEnd below.
                ComposerKt.traceEventStart(-1197192671, changed, -1, "com.briravel.vpn.briravel.ui.account.AccountScreen.<anonymous> (AccountScreen.kt:63)");
            }
            ComposableLambda title = SurfaceContent.title;
            // The lambda is remembered under its integer key, so recompositions reuse one lambda
            // instance for the icon slot instead of creating a new one each time.
            ComposableLambda navigationIcon = ComposableLambdaKt.rememberComposableLambda(1932193255, true, new NavigationIconContent(0, this.$onBackClick), composer, 54);
            // The actions lambda captures all four action inputs. A change to any of them reaches
            // the actions slot through this remembered lambda.
            ComposableLambda actions = ComposableLambdaKt.rememberComposableLambda(-1923333232, true, new TopBarActionsContent(this.$accountViewModel, this.$mainViewModel, this.$onMenuClick, this.$titleState), composer, 54);
            // In topAppBarColors, 0L means the slot is left unspecified. The default mask 22 makes
            // the scrolled-container, navigation-icon and action-icon colors take their defaults,
            // while container is transparent and title content is white.
            AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, actions, 0.0f, null, TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(Color.Companion.getTransparent_0d7_KjU(), 0L, 0L, Color.Companion.getWhite_0d7_KjU(), 0L, composer, TopAppBarDefaults.$stable << 15 | 3078, 22), null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
