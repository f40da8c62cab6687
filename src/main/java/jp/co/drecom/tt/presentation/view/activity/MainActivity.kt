/*
 * Boots the app on creation. It shares the application context, points Fuel at the API base URL,
 * and sets up notifications and a token refresh. It then launches one background job for the
 * version check, the user-token update and logging the ad-tracking data.
 */
package jp.co.drecom.tt.presentation.view.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import app.GlobalContext
import app.notification.NotificationHelper
import app.presenter.AdTrackingTask
import app.presenter.TTAppFragmentPresenter
import app.presenter.UserTokenUpdateTask
import app.version.VersionCheck
import com.bandainamcoent.nxb_nt_jp.R
import com.github.kittinunf.fuel.core.FuelManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainActivity : Activity() {
    lateinit var presenter: TTAppFragmentPresenter
    lateinit var jobs: Job
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before anything else so AppState.current, which dereferences it with !!, can
        // run later.
        GlobalContext.context = applicationContext
        FuelManager.instance.basePath = getString(R.string.api_base_url)
        NotificationHelper.initialize(application)
        NotificationHelper.refreshToken()
        presenter = TTAppFragmentPresenter(applicationContext)
        // A GlobalScope job is not cancelled with the activity. Its steps start in written order,
        // and jobs is exposed so callers can join it.
        jobs = GlobalScope.launch {
            VersionCheck.instance.fetchVersionCheck()
            UserTokenUpdateTask(presenter)(this)
            AdTrackingTask(presenter) { Log.i(TTAppFragmentPresenter.tag, "Tracking data: $it") }(this)
        }
    }
}
