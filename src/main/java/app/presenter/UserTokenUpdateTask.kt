/*
 * Requests a new user token through the presenter's repository and, on success, saves that token
 * and then the current app state before returning it. On failure nothing is saved and the same
 * error is returned.
 */
package app.presenter

import app.AppState
import app.error.AppException
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

class UserTokenUpdateTask(private val presenter: TTAppFragmentPresenter) {
    suspend operator fun invoke(scope: CoroutineScope): Result<String, AppException> {
        val tokenResult = presenter.userRepository.requestUserToken()
        return when (tokenResult) {
            is Result.Success -> {
                val newToken: String = tokenResult.value
                presenter.userRepository.saveUserToken(newToken)
                presenter.userRepository.saveAppState(AppState.current())
                Result.of { newToken }
            }
            is Result.Failure -> Result.error(tokenResult.error)
        }
    }
}
