package unnamed

/** The outcome of AuthRepository.login: LoginSuccess, LoginFailure, LoginNetworkError or a LoginProblem. */
abstract class LoginResult

data class LoginFailure(val code: Int, val message: String) : LoginResult()

data class LoginNetworkError(val cause: Exception) : LoginResult()

class LoginProblem private constructor(private val name: String) : LoginResult() {
    override fun toString() = name

    companion object {
        /** No key and iv could be had from the API. */
        val SERVER_UNREACHABLE = LoginProblem("SERVER_UNREACHABLE")

        /** The password could not be encrypted. */
        val SECURITY_FAILURE = LoginProblem("SECURITY_FAILURE")
    }
}
