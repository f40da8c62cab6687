/*
 * Exercises the app under Robolectric. launch creates MainActivity and waits for its job, while
 * serve answers every request from a local HTTP server with one fixed reply. The tests check
 * startup effects, then how the version check and the user-token update react to good, unparsable,
 * failing and unreachable replies.
 */
package app

import android.app.Notification.*
import android.app.NotificationManager
import android.os.Looper
import app.error.*
import app.notification.NotificationHelper
import app.presenter.*
import app.version.VersionCheck
import com.bandainamcoent.nxb_nt_jp.R
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.result.Result
import com.sun.net.httpserver.HttpServer
import jp.co.drecom.tt.presentation.view.activity.MainActivity
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress

/** Launches MainActivity and waits for its jobs. */
fun launch(): MainActivity = Robolectric.setupActivity(MainActivity::class.java).also {
    // Joining lets the startup steps finish; idling the main looper then runs work they posted
    // there, such as LiveData postValue.
    runBlocking { it.jobs.join() }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs block while a local server at Fuel's base path answers with status and body. */
fun <T> serve(status: Int, body: String, block: suspend CoroutineScope.() -> T): T {
    // Port 0 lets the OS choose a free port; a backlog of 0 uses the system default.
    val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    // A response length of 0 selects chunked encoding, so a body of any length can follow.
    server.createContext("/") { it.sendResponseHeaders(status, 0); it.responseBody.use { out -> out.write(body.toByteArray()) } }
    server.start()
    FuelManager.instance.basePath = "http://localhost:${server.address.port}"
    // After stopping, basePath still names the dead port, which the unreachable-server check below
    // relies on.
    return runBlocking(block = block).also { server.stop(0) }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly launched activity.
     */
    private val activity = launch()

    @Test
    fun startMakesTheChannelGetsTheTokenAndLogsTheTrackingData() {
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        val channel = manager.getNotificationChannel(activity.getString(R.string.default_notification_channel_id))
        assertEquals(activity.getString(R.string.default_notification_channel_name), channel.name)
        assertNotNull(NotificationHelper.tokenLiveData.value)
        val logged = ShadowLog.getLogsForTag(TTAppFragmentPresenter.tag).single().msg
        assertTrue(logged.endsWith("isLimitAdTrackingEnabled=false)"))
        NotificationHelper.sendNotification("Hi")
        val it = shadowOf(manager).allNotifications.single()
        // Compares five properties as one list; flags is masked so only FLAG_AUTO_CANCEL is
        // checked.
        assertEquals(listOf(channel.id, activity.getString(R.string.app_name), "Hi", FLAG_AUTO_CANCEL, MainActivity::class.java.name),
            listOf(it.channelId, "${it.extras[EXTRA_TITLE]}", "${it.extras[EXTRA_TEXT]}", it.flags and FLAG_AUTO_CANCEL,
                shadowOf(it.contentIntent).savedIntent.component?.className))
        NotificationHelper.setAutoInitEnabled(false)
        assertFalse(NotificationHelper.isAutoInitEnabled())
    }

    @Test
    fun versionCheckKeepsTheLastParsedAnswerAndUserTokenUpdateSavesOnlyOnSuccess() {
        val check = VersionCheck.instance
        serve(200, """{"app_review":true,"need_update":true,"required_version":"2"}""") { check.fetchVersionCheck() }
        // Expects an unparsable HTML body to succeed with an empty string and leave the earlier
        // parsed values, as toMap then shows.
        assertEquals(Result.success(""), serve(200, "<html>") { check.fetchVersionCheck() })
        assertEquals(mapOf("app_review" to true, "need_update" to true, "required_version" to "2"), check.toMap())
        assertTrue((serve(500, "") { check.fetchVersionCheck() } as Result.Failure).error is ServerException)
        // With no serve call, the request goes to the stopped port, so no response arrives and its
        // status is negative.
        assertTrue((runBlocking { check.fetchVersionCheck() } as Result.Failure).error is NetworkException) // server stopped
        val task = UserTokenUpdateTask(activity.presenter)
        assertEquals(Result.success("t1"), serve(200, "t1") { task(this) })
        assertTrue((serve(500, "") { task(this) } as Result.Failure).error is ServerException)
        // The failed second call left t1 in place; app_state holds the package's version name.
        assertEquals(mapOf("user_token" to "t1", "app_state" to "1.0"), activity.getSharedPreferences("user", 0).all)
    }
}

/** The start: prints what the jobs left. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() = println("${launch().getSharedPreferences("user", 0).all} ${VersionCheck.instance.toMap()}")
}
