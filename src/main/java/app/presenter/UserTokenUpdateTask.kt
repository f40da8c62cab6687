package app.presenter

import app.AppState
import app.error.AppException
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

class UserTokenUpdateTask(private val repository: TTAppFragmentPresenter) {
    /**
     * On failure nothing is saved and the request's error is returned unchanged.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<String, AppException> {
        val tokenResult = repository.userRepository.requestUserToken()
        return when (tokenResult) {
            is Result.Success -> {
                val newToken: String = tokenResult.value
                // The token is stored before the current app state, so the state is saved only
                // after the new token.
                repository.userRepository.saveUserToken(newToken)
                repository.userRepository.saveAppState(AppState.current())
                Result.of { newToken }
            }
            is Result.Failure -> {
                val error: AppException = tokenResult.error
                Result.error(error)
            }
        }
    }
}
