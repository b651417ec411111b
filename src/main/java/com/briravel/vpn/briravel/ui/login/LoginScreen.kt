/*
 * Draws the login form from LoginViewModel's uiState and sends every edit and the submit back to
 * it. Fields, the checkbox and the button are disabled while isLoading is true, and an effect
 * keyed on isLoggedIn calls onLoginSuccess once login succeeds. The layout switches to a compact
 * variant when the screen is shorter than 600 dp.
 */
package com.briravel.vpn.briravel.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.briravel.vpn.R

/** The login route. */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit, viewModel: LoginViewModel = viewModel()) {
    // Read through delegation, so each change in uiState recomposes this screen.
    val uiState by viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // Kept with remember rather than in the view-model, so it resets to hidden when the screen is
    // recreated, e.g. on rotation.
    var passwordVisible by remember { mutableStateOf(false) }
    // Below 600 dp tall the compact layout applies: smaller gaps, a 48 dp logo, a 460 dp width cap
    // and a shorter button; e.g. a 560 dp tall landscape phone is compact.
    val isCompact = LocalConfiguration.current.screenHeightDp < 600
    val spacing = if (isCompact) 8.dp else 12.dp
    // Focus is dropped from the fields before login starts; both the keyboard Done action and the
    // button call this.
    val submit = {
        focusManager.clearFocus()
        viewModel.login()
    }

    // Keyed on isLoggedIn, so onLoginSuccess runs when it turns true, and also on first
    // composition if it is already true.
    LaunchedEffect(uiState.isLoggedIn) {
        if (uiState.isLoggedIn) onLoginSuccess()
    }

    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) { Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Column(
            Modifier.widthIn(max = if (isCompact) 460.dp else androidx.compose.ui.unit.Dp.Unspecified).fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = if (isCompact) 12.dp else 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painterResource(R.drawable.logo_briravel), "ExampleVPN",
                if (isCompact) Modifier.size(48.dp) else Modifier.fillMaxWidth(0.7f),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(spacing))
            Text("Đăng nhập để tiếp tục", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            Spacer(Modifier.height(if (isCompact) 16.dp else 40.dp))
            // onUsernameChange receives every edit, and the Next action moves focus on to the
            // password field.
            OutlinedTextField(
                uiState.username, viewModel::onUsernameChange, Modifier.fillMaxWidth(),
                enabled = !uiState.isLoading,
                label = { Text("Tên đăng nhập") },
                leadingIcon = { Icon(Icons.Filled.Person, null) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            )
            Spacer(Modifier.height(spacing))
            OutlinedTextField(
                uiState.password, viewModel::onPasswordChange, Modifier.fillMaxWidth(),
                enabled = !uiState.isLoading,
                label = { Text("Mật khẩu") },
                leadingIcon = { Icon(Icons.Filled.Lock, null) },
                trailingIcon = {
                    IconButton({ passwordVisible = !passwordVisible }) {
                        Icon(
                            if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            if (passwordVisible) "Ẩn mật khẩu" else "Hiện mật khẩu",
                        )
                    }
                },
                visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { submit() }),
                singleLine = true,
            )
            Spacer(Modifier.height(spacing))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Disabled during loading like the fields, so the choice cannot change mid-login.
                Checkbox(uiState.rememberMe, viewModel::onRememberChange, enabled = !uiState.isLoading)
                Text("Nhớ mật khẩu", fontSize = 14.sp)
            }
            Spacer(Modifier.height(if (isCompact) spacing else 20.dp))
            // A null errorMessage shows nothing; any text appears in the error color above the
            // button.
            uiState.errorMessage?.let {
                Text(it, Modifier.padding(bottom = spacing), color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }
            // While loading, the button is disabled and shows a spinner instead of its label, so a
            // second tap cannot submit again.
            Button(submit, Modifier.fillMaxWidth().height(if (isCompact) 46.dp else 52.dp), enabled = !uiState.isLoading) {
                if (uiState.isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else Text("Đăng nhập")
            }
        }
    } }
}
