/*
 * Holds the login form as one immutable state flow and runs the login request. The three change
 * handlers copy the current state with one field replaced, and login launches performLogin in the
 * view-model scope with a snapshot of the form. performLogin marks the state as loading, calls
 * AuthRepository.login with that snapshot, then maps the result kind either to isLoggedIn or to an
 * error text, clearing loading in every handled case. All writes go through compareAndSet loops,
 * so edits made while the request is running are kept.
 */
package com.briravel.vpn.briravel.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AuthRepository
import unnamed.LoginFailure
import unnamed.LoginNetworkError
import unnamed.LoginProblem
import unnamed.LoginSuccess

/**
 * The whole screen state. Every field has a default, so LoginUiState() is the empty, idle form; a
 * null errorMessage means no error is shown.
 */
data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val rememberMe: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isLoggedIn: Boolean = false,
)

class LoginViewModel : ViewModel() {
    /**
     * This is public and mutable because performLogin writes to it directly from outside the
     * class.
     */
    val uiState = MutableStateFlow(LoginUiState())

    fun onUsernameChange(value: String) {
        uiState.value = uiState.value.copy(username = value)
    }

    fun onPasswordChange(value: String) {
        uiState.value = uiState.value.copy(password = value)
    }

    fun onRememberChange(value: Boolean) {
        uiState.value = uiState.value.copy(rememberMe = value)
    }

    fun login() {
        // The form is read once, before the coroutine starts, so edits made after this call don't
        // reach the request.
        viewModelScope.launch { performLogin(this@LoginViewModel, uiState.value) }
    }
}

suspend fun performLogin(viewModel: LoginViewModel, loginState: LoginUiState) {
    // Updates go to the view model's flow, never to loginState, which is only read.
    val state: MutableStateFlow<LoginUiState> = viewModel.uiState

    // Each update rereads the state and retries until compareAndSet succeeds, so a concurrent
    // write is never overwritten. Loading is set and any old error cleared before the request
    // starts.
    while (true) {
        val value = state.value
        if (state.compareAndSet(value, value.copy(isLoading = true, errorMessage = null))) {
            break
        }
    }

    // Only the username is trimmed; the password is passed unchanged, so its leading and trailing
    // spaces count.
    val username = loginState.username.trim()
    val password = loginState.password
    val remember = loginState.rememberMe
    // Suspends until the repository answers. The result is matched below by type for LoginSuccess,
    // LoginFailure and LoginNetworkError, and by equality for the LoginProblem values.
    val result = AuthRepository.login(username, password, remember)

    if (result is LoginSuccess) {
        while (true) {
            val current = state.value
            // Success raises isLoggedIn and leaves errorMessage as the loading step cleared it.
            if (state.compareAndSet(current, current.copy(isLoading = false, isLoggedIn = true))) {
                break
            }
        }
    } else if (result is LoginFailure) {
        // The message is rebuilt inside the retry loop, so each attempt copies the freshest state.
        while (true) {
            val current = state.value
            val code = result.code
            val message = result.message
            var generalNotice = message

            // Known codes replace the server message with a fixed text. Any other code keeps the
            // server message, and falls back to a text carrying the code only when that message is
            // blank; for example, code 300 with an empty message shows the code 300.
            when (code) {
                100 -> {
                    generalNotice = "100: Đã xảy ra lỗi xác thực"
                }
                105 -> {
                    generalNotice = "105: Kết nối thất bại"
                }
                // The texts for 100, 105, 204, 205 and 209 begin with their code and a colon; the
                // texts for the other known codes don't.
                201 -> {
                    generalNotice = "Tài khoản hoặc mật khẩu không được để trống"
                }
                202 -> {
                    generalNotice = "Thông tin đăng nhập không chính xác"
                }
                204 -> {
                    generalNotice = "204: Máy chủ không phản hồi"
                }
                205 -> {
                    generalNotice = "205: Kết nối thất bại"
                }
                206 -> {
                    generalNotice = "Đăng nhập không thành công, hãy thử lại sau vài phút"
                }
                207 -> {
                    generalNotice = "Yêu cầu đăng nhập bị chặn, hãy thử lại sau"
                }
                208 -> {
                    generalNotice = "Đăng nhập thất bại, mã lỗi 208"
                }
                209 -> {
                    generalNotice = "209: Bạn cần nâng cấp lên phiên bản NovaLink mới hơn để tiếp tục sử dụng"
                }
                210 -> {
                    generalNotice = "Tài khoản đã hết hạn"
                }
                else -> {
                    if (message.isBlank()) {
                        generalNotice = "Đăng nhập thất bại (mã $code)"
                    }
                }
            }

            if (state.compareAndSet(current, current.copy(isLoading = false, errorMessage = generalNotice))) {
                break
            }
        }
    } else if (result is LoginNetworkError) {
        while (true) {
            val current = state.value
            // A network error and an unreachable server each get their own fixed text, with no
            // code.
            if (state.compareAndSet(current, current.copy(isLoading = false, errorMessage = "Lỗi mạng. Kiểm tra kết nối và thử lại."))) {
                break
            }
        }
    } else if (result == LoginProblem.SERVER_UNREACHABLE) {
        while (true) {
            val current = state.value
            if (state.compareAndSet(current, current.copy(isLoading = false, errorMessage = "Không thể kết nối tới server. Vui lòng thử lại sau."))) {
                break
            }
        }
    } else {
        // Every result kind not handled above throws; SECURITY_FAILURE is the last accepted case.
        if (result != LoginProblem.SECURITY_FAILURE) {
            throw NoWhenBranchMatchedException()
        }

        while (true) {
            val current = state.value
            if (state.compareAndSet(current, current.copy(isLoading = false, errorMessage = "Lỗi bảo mật. Vui lòng restart app."))) {
                break
            }
        }
    }
}

