/*
 * Fetches tracking data through the presenter and hands it to the callback, passing the value on
 * success and null on any failure, so the callback never sees the error itself.
 */
package app.presenter

import app.TrackingData
import app.error.AppException
import com.github.kittinunf.result.Result
import kotlinx.coroutines.CoroutineScope

class AdTrackingTask(private val tracker: TTAppFragmentPresenter, private val callback: (TrackingData?) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (val tracking = tracker.fetchTrackingData()) {
            is Result.Success -> callback(tracking.value)
            is Result.Failure -> {
                val error: AppException = tracking.error
                // the failure message is built but not reported anywhere
                val msg = "Tracking data failed: $error"
                callback(null)
            }
        }
    }
}
