/*
 * Composable body of the login screen, which Compose runs as a two-argument function of the
 * Composer and its change flags. It emits a scrolling outer column and, inside it, a centred form
 * column. The form holds a logo, a subtitle, username and password fields, a remember-me row, an
 * optional error line and a submit button. Every value and enabled flag is read from the
 * LoginUiState in the captured State. Input goes back through callbacks bound to LoginViewModel;
 * these are kept in the composer and rebuilt only when the view model or focus manager instance
 * changes.
 */
package unnamed;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.KeyboardType;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.briravel.vpn.briravel.ui.login.LoginViewModel;

public final class LoginFormContent implements Function2 {
    /**
     * In compact mode the form gets 460 dp instead of an unspecified Dp and 12 dp instead of 0.
     * The logo gets 48 dp, and the spacers and button get smaller values.
     */
    public final boolean $isCompact;
    public final LoginViewModel $loginViewModel;
    public final FocusManager $focusManager;
    /**
     * Holds whether the password is shown. It is read to pick the field's transformation and is
     * passed on to the trailing lambda.
     */
    public final MutableState $passwordVisible$delegate;
    /**
     * Holds the LoginUiState. Each use calls getValue() afresh, and reading it during composition
     * ties this body to later state changes.
     */
    public final State $uiState$delegate;

    public LoginFormContent(boolean isCompact, LoginViewModel loginViewModel, FocusManager focusManager, State uiState,
            MutableState passwordVisible) {
        this.$isCompact = isCompact;
        this.$loginViewModel = loginViewModel;
        this.$focusManager = focusManager;
        this.$uiState$delegate = uiState;
        this.$passwordVisible$delegate = passwordVisible;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // The body runs unless the low two bits of changed are 2 and the composer allows skipping.
        // In that case skipToGroupEnd at the bottom keeps the earlier output.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing costs work only while a trace is running. The matching traceEventEnd comes
            // just before the body returns.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1698491966, changed, -1,
                        "com.briravel.vpn.briravel.ui.login.LoginScreen.<anonymous> (LoginScreen.kt:67)");
            }
            Modifier modifier = Modifier.Companion;
            // The scroll state is remembered in the composer, so the scroll position survives
            // recompositions instead of resetting to the top.
            Modifier screenModifier = ScrollHelpers.verticalScroll(modifier.then(androidx.compose.foundation.layout.d.c),
                    ScrollHelpers.rememberScrollState(composer));
            Alignment.Companion alignment = Alignment.Companion;
            Alignment.Horizontal centerHorizontally = alignment.getCenterHorizontally();
            // The outer column centres its children horizontally, using the screenColumn
            // arrangement.
            ColumnPolicy screenPolicy = ColumnLayout.measurePolicy(Arrangements.screenColumn, centerHorizontally, composer,
                    54);
            int screenKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap screenLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier screenMaterialized = ComposedModifierKt.materializeModifier(composer, screenModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 screenConstructor = node.getConstructor();
            // A layout node can only be emitted when an applier is attached; invalidApplier fails
            // otherwise.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // On first composition a fresh node is built from the constructor; on recomposition
            // the existing node is reused. Each node opened this way is closed by one endNode, so
            // the row, form and screen must close in reverse order of opening.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(screenConstructor);
            } else {
                composer.useNode();
            }
            Composer screenUpdater = Updater.constructor_impl(composer);
            Function2 screenKeySetter = LayoutNodes.setColumnPolicy(node, screenUpdater, screenPolicy, screenUpdater,
                    screenLocalMap);
            // The composite key hash is written only for a new node or when the stored hash
            // differs, which avoids a write on every pass.
            if (screenUpdater.getInserting() || !ValueChecks.isEqual(screenUpdater.rememberedValue(), screenKeyHash)) {
                NodeKeys.setCompositeKeyHash(screenKeySetter, screenKeyHash, screenUpdater, screenKeyHash);
            }
            Updater.set_impl_2(screenUpdater, screenMaterialized, node.getSetModifier());
            boolean isCompact = this.$isCompact;
            Modifier formModifier = androidx.compose.foundation.layout.c.j(androidx.compose.foundation.layout.d.c(
                    androidx.compose.foundation.layout.d.r(modifier, 0.0F,
                            isCompact ? Dp.constructor_impl(460) : Dp.Companion.getUnspecified_D9Ej5fM(), 1), 1.0F),
                    Dp.constructor_impl(24), Dp.constructor_impl(isCompact ? (float) 12 : 0));
            Alignment.Horizontal formAlignment = alignment.getCenterHorizontally();
            // The form column repeats the screen column's node-emission steps, with its own key
            // hash, locals and policy.
            ColumnPolicy formPolicy = ColumnLayout.measurePolicy(Arrangements.formColumn, formAlignment, composer, 48);
            int formKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap formLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier formMaterialized = ComposedModifierKt.materializeModifier(composer, formModifier);
            Function0 formConstructor = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(formConstructor);
            } else {
                composer.useNode();
            }
            Composer formUpdater = Updater.constructor_impl(composer);
            Function2 formKeySetter = LayoutNodes.setColumnPolicy(node, formUpdater, formPolicy, formUpdater, formLocalMap);
            if (formUpdater.getInserting() || !ValueChecks.isEqual(formUpdater.rememberedValue(), formKeyHash)) {
                NodeKeys.setCompositeKeyHash(formKeySetter, formKeyHash, formUpdater, formKeyHash);
            }
            Updater.set_impl_2(formUpdater, formMaterialized, node.getSetModifier());
            Painter painter = PainterResources_androidKt.painterResource(com.briravel.vpn.R.drawable.logo_briravel, composer, 0);
            ContentScale fit = ContentScale.Companion.getFit();
            // The logo gets a fixed 48 dp when compact and a 0.7 fraction otherwise, and is scaled
            // with ContentScale.Fit.
            Images.image(painter, "ExampleVPN",
                    isCompact ? androidx.compose.foundation.layout.d.d(modifier, Dp.constructor_impl(48))
                    : androidx.compose.foundation.layout.d.c(modifier, 0.7F), null, fit, 0.0F, composer, 24624, 104);
            // Gap below the logo: 8 dp when compact, 12 dp otherwise.
            ComposeHelpers2.Spacer(androidx.compose.foundation.layout.d.d(modifier,
                    Dp.constructor_impl(isCompact ? (float) 8 : 12)), composer, 0);
            long subtitleSize = TextUnitKt.getSp(14);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // The subtitle is drawn at 14 sp in the theme's onSurfaceVariant colour.
            TextKt.Text__4IGK_g("Đăng nhập để tiếp tục", null,
                    theme.getColorScheme(composer, themeStable).getOnSurfaceVariant_0d7_KjU(), subtitleSize, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            // Gap before the fields: 16 dp when compact, 40 dp otherwise.
            ComposeHelpers2.Spacer(androidx.compose.foundation.layout.d.d(modifier,
                    Dp.constructor_impl(isCompact ? 16 : 40)), composer, 0);
            State uiState = this.$uiState$delegate;
            // Each field value and every enabled flag come from the same LoginUiState, so one
            // state update refreshes them together.
            String username = ((LoginUiState) uiState.getValue()).username;
            LoginViewModel loginViewModel = this.$loginViewModel;
            boolean usernameChanged = composer.changedInstance(loginViewModel);
            // rememberedValue reads the next slot, so these remember blocks must run in the same
            // order on every composition. Reordering or skipping one would hand a callback to the
            // wrong slot.
            Object usernameCallback = composer.rememberedValue();
            // The bound onUsernameChange reference is rebuilt only when the view model instance
            // changes or the slot is still empty. This way the field keeps one callback object
            // across recompositions.
            if (usernameChanged || usernameCallback == Composer.Companion.getEmpty()) {
                BoundMethodReference reference = new BoundMethodReference(1, loginViewModel, LoginViewModel.class,
                        "onUsernameChange", "onUsernameChange(Ljava/lang/String;)V", 0, 1);
                composer.updateRememberedValue(reference);
                usernameCallback = reference;
            }
            KFunction onUsernameChange = (KFunction) usernameCallback;
            // The inputs are disabled while isLoading is true.
            boolean usernameEnabled = !((LoginUiState) uiState.getValue()).isLoading;
            KeyboardType.Companion keyboardTypes = KeyboardType.Companion;
            ImeAction.Companion imeActions = ImeAction.Companion;
            // The username field uses an email keyboard with a Next action.
            KeyboardSettings usernameKeyboard = new KeyboardSettings(keyboardTypes.getEmail_PjHm6EE(),
                    imeActions.getNext_eUduSuo(), 115);
            Modifier usernameModifier = androidx.compose.foundation.layout.d.c(modifier, 1.0F);
            OutlinedTextFieldKt.OutlinedTextField(username, (Function1) onUsernameChange, usernameModifier,
                    usernameEnabled, false, null, OutlinedFieldSlots.usernameLabel, null,
                    OutlinedFieldSlots.usernameLeadingIcon, null, null, null, null, false, null, usernameKeyboard, null,
                    true, 0, 0, null, null, null, composer, 102236544, 12779520, 0, 8224432);
            // This 12 dp gap is reused between the fields, around the remember row and, when
            // compact, before the button.
            float spacing = 12;
            ComposeHelpers2.Spacer(androidx.compose.foundation.layout.d.d(modifier, Dp.constructor_impl(spacing)),
                    composer, 6);
            String password = ((LoginUiState) uiState.getValue()).password;
            boolean passwordChanged = composer.changedInstance(loginViewModel);
            Object passwordCallback = composer.rememberedValue();
            // The onPasswordChange callback follows the same remember rule as the username
            // callback.
            if (passwordChanged || passwordCallback == Composer.Companion.getEmpty()) {
                BoundMethodReference reference = new BoundMethodReference(1, loginViewModel, LoginViewModel.class,
                        "onPasswordChange", "onPasswordChange(Ljava/lang/String;)V", 0, 2);
                composer.updateRememberedValue(reference);
                passwordCallback = reference;
            }
            KFunction onPasswordChange = (KFunction) passwordCallback;
            MutableState passwordVisible = this.$passwordVisible$delegate;
            // When the password is visible no transformation is applied; when hidden, each
            // character is masked by PasswordVisualTransformation.
            VisualTransformation transformation = ((Boolean) passwordVisible.getValue()).booleanValue()
                    ? VisualTransformation.Companion.getNone() : new PasswordVisualTransformation('\0', 1, null);
            boolean passwordEnabled = !((LoginUiState) uiState.getValue()).isLoading;
            // The password field uses a password keyboard with a Done action, which is handled by
            // onDone below.
            KeyboardSettings passwordKeyboard = new KeyboardSettings(keyboardTypes.getPassword_PjHm6EE(),
                    imeActions.getDone_eUduSuo(), 115);
            FocusManager focusManager = this.$focusManager;
            // The bitwise | runs both changedInstance checks every time, so each one records its
            // instance. With ||, a change in focusManager would skip the view model check.
            boolean doneChanged = composer.changedInstance(focusManager) | composer.changedInstance(loginViewModel);
            Object doneCallback = composer.rememberedValue();
            if (doneChanged || doneCallback == Composer.Companion.getEmpty()) {
                doneCallback = new LoginImeAction(3, focusManager, loginViewModel);
                composer.updateRememberedValue(doneCallback);
            }
            Function1 onDone = (Function1) doneCallback;
            // onDone is passed as the first callback; the others are left null.
            KeyboardCallbacks passwordActions = new KeyboardCallbacks(onDone, null, null, 62);
            Modifier passwordModifier = androidx.compose.foundation.layout.d.c(modifier, 1.0F);
            // The password field adds a trailing composable lambda bound to passwordVisible, kept
            // under a fixed key. It also takes the transformation and keyboard actions built
            // above.
            OutlinedTextFieldKt.OutlinedTextField(password, (Function1) onPasswordChange, passwordModifier,
                    passwordEnabled, false, null, OutlinedFieldSlots.passwordLabel, null,
                    OutlinedFieldSlots.passwordLeadingIcon,
                    ComposableLambdaKt.rememberComposableLambda(1891980952, true,
                            new StateContentLambda(passwordVisible, 4), composer, 54),
                    null, null, null, false, transformation, passwordKeyboard, passwordActions, true, 0, 0, null, null,
                    null, composer, 907542912, 12779520, 0, 8142000);
            ComposeHelpers2.Spacer(androidx.compose.foundation.layout.d.d(modifier, Dp.constructor_impl(spacing)),
                    composer, 6);
            Modifier rowModifier = androidx.compose.foundation.layout.d.c(modifier, 1.0F);
            Alignment.Vertical centerVertically = alignment.getCenterVertically();
            // The remember-me row centres the checkbox and its label vertically, and is emitted
            // with the same node steps as the columns.
            RowPolicy rowPolicy = RowLayout.measurePolicy(Arrangements.formRow, centerVertically, composer, 48);
            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            Function0 rowConstructor = node.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(rowConstructor);
            } else {
                composer.useNode();
            }
            Composer rowUpdater = Updater.constructor_impl(composer);
            Function2 rowKeySetter = LayoutNodes.setRowPolicy(node, rowUpdater, rowPolicy, rowUpdater, rowLocalMap);
            if (rowUpdater.getInserting() || !ValueChecks.isEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                NodeKeys.setCompositeKeyHash(rowKeySetter, rowKeyHash, rowUpdater, rowKeyHash);
            }
            Updater.set_impl_2(rowUpdater, rowMaterialized, node.getSetModifier());
            boolean rememberMe = ((LoginUiState) uiState.getValue()).rememberMe;
            boolean rememberChanged = composer.changedInstance(loginViewModel);
            Object rememberCallback = composer.rememberedValue();
            // The checkbox state comes from rememberMe, and changes go to onRememberChange, which
            // is rebuilt under the same rule as the field callbacks.
            if (rememberChanged || rememberCallback == Composer.Companion.getEmpty()) {
                BoundMethodReference reference = new BoundMethodReference(1, loginViewModel, LoginViewModel.class,
                        "onRememberChange", "onRememberChange(Z)V", 0, 3);
                composer.updateRememberedValue(reference);
                rememberCallback = reference;
            }
            // Like the fields, the checkbox is disabled while loading.
            CheckboxKt.Checkbox(rememberMe, (Function1) (KFunction) rememberCallback, null,
                    !((LoginUiState) uiState.getValue()).isLoading, null, null, composer, 0, 52);
            TextKt.Text__4IGK_g("Nhớ mật khẩu", null, 0L, TextUnitKt.getSp(14), null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3078, 0, 131062);
            // Closes the row, so the following spacer and error text belong to the form column.
            composer.endNode();
            // Gap after the row: 12 dp when compact, 20 dp otherwise.
            ComposeHelpers2.Spacer(androidx.compose.foundation.layout.d.d(modifier,
                    isCompact ? Dp.constructor_impl(spacing) : Dp.constructor_impl(20)), composer, 0);
            String errorMessage = ((LoginUiState) uiState.getValue()).errorMessage;
            // Both branches open a replace group, each under its own key, and share one
            // endReplaceGroup. Showing or clearing the error therefore swaps one group and keeps
            // later slots, such as the button callback, aligned.
            if (errorMessage == null) {
                composer.startReplaceGroup(-1883227818);
            } else {
                composer.startReplaceGroup(-1883227817);
                long errorColor = theme.getColorScheme(composer, themeStable).getError_0d7_KjU();
                long errorSize = TextUnitKt.getSp(13);
                // The error text is drawn at 13 sp in the theme's error colour. Nothing is emitted
                // when errorMessage is null.
                TextKt.Text__4IGK_g(errorMessage,
                        androidx.compose.foundation.layout.c.m(modifier, 0.0F, 0.0F, 0.0F, Dp.constructor_impl(spacing), 7),
                        errorColor, errorSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3120, 0, 131056);
            }
            composer.endReplaceGroup();
            boolean buttonEnabled = !((LoginUiState) uiState.getValue()).isLoading;
            // The button gets 46 dp when compact and 52 dp otherwise, alongside the 1.0 fraction.
            Modifier buttonModifier = androidx.compose.foundation.layout.d.d(
                    androidx.compose.foundation.layout.d.c(modifier, 1.0F), Dp.constructor_impl(isCompact ? 46 : 52));
            boolean clickChanged = composer.changedInstance(focusManager) | composer.changedInstance(loginViewModel);
            Object clickCallback = composer.rememberedValue();
            if (clickChanged || clickCallback == Composer.Companion.getEmpty()) {
                // The click handler captures both focusManager and loginViewModel, and is rebuilt
                // under the same two-instance check as onDone.
                clickCallback = new LoginSubmitClick(5, focusManager, loginViewModel);
                composer.updateRememberedValue(clickCallback);
            }
            // The button is disabled while loading, and its content lambda receives uiState.
            ButtonKt.Button((Function0) clickCallback, buttonModifier, buttonEnabled, null, null, null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(-1977175014, true, new AnimatedSection(uiState, 0),
                            composer, 54),
                    composer, 805306368, 504);
            // Closes the form column, then the screen column, in reverse order of opening.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the previous output of this body is kept as is.
            composer.skipToGroupEnd();
        }
        // Function2 must return a value, so Unit is returned on both paths.
        return Unit.INSTANCE;
    }
}
