/*
 * Fetches advertising tracking data and the user token, turning each failure into a Result holding
 * an AppException instead of a thrown error. The presenter owns a UserRepository built from the
 * same context, which requests the token over HTTP and persists the token and app version in the
 * private "user" preferences file.
 */
package app.presenter

import android.content.Context
import app.AppState
import app.TrackingData
import app.error.AppException
import app.error.toAppException
import app.version.ApiClient
import app.version.UserTokenRequest
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.github.kittinunf.result.Result
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TTAppFragmentPresenter(private val context: Context) {
    companion object {
        const val tag = "TTAppFragmentPresenter"
    }
    val userRepository = UserRepository(context)
    /**
     * Runs the lookup on Dispatchers.IO, off the caller's thread; any exception it throws comes
     * back as Result.error.
     */
    suspend fun fetchTrackingData(): Result<TrackingData, AppException> = withContext(Dispatchers.IO) {
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            Result.success(TrackingData(info.id, info.isLimitAdTrackingEnabled))
        } catch (e: Exception) {
            Result.error(AppException(e))
        }
    }
}

class UserRepository(context: Context) {
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
    suspend fun requestUserToken(): Result<String, AppException> {
        // The response is kept even on failure because toAppException reads its status code:
        // negative means no reply arrived (NetworkException), while a 500 reply gives
        // ServerException.
        val (_, response, result) = ApiClient.request(UserTokenRequest()).awaitStringResponseResult()
        return when (result) {
            is Result.Success -> Result.success(result.value)
            is Result.Failure -> Result.error(result.error.toAppException(response))
        }
    }
    fun saveUserToken(token: String) = preferences.edit().putString("user_token", token).apply()
    /**
     * Only the version name is stored, written with apply(), so the write happens in the
     * background; a null version name removes the key instead of storing a value.
     */
    fun saveAppState(state: AppState) = preferences.edit().putString("app_state", state.versionName).apply()
}
