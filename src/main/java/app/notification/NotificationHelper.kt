/*
 * Posts local notifications from one shared object and exposes Firebase Messaging's auto-init
 * switch and instance-id token refresh. initialize must run first: it stores the Application that
 * sendNotification later uses as its context and, on Android O and above, registers the channel
 * whose id sendNotification builds against. Channel id, name and title are read through
 * GlobalContext.context rather than the stored application. refreshToken hands the instance-id
 * result to TokenListener, and tokenLiveData is only created on first access.
 */
package app.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import app.GlobalContext
import com.bandainamcoent.nxb_nt_jp.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import jp.co.drecom.tt.presentation.view.activity.MainActivity

object NotificationHelper {
    /**
     * Being lateinit, reading this before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    val tokenLiveData: MutableLiveData<PushToken> by lazy { MutableLiveData<PushToken>() }
    fun sendNotification(message: String) {
        val context: ContextWrapper = application
        val intent: Intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With FLAG_ONE_SHOT the pending intent can be sent only once; tapping opens MainActivity
        // with CLEAR_TOP, which finishes any activities above an existing instance.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val channelId: String = GlobalContext.context?.resources?.getString(R.string.default_notification_channel_id) as String
        val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_ic_notification)
        notificationBuilder.setContentTitle(GlobalContext.context?.resources?.getString(R.string.app_name))
        notificationBuilder.setContentText(message)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 makes each call replace the notification already shown instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build())
    }
    fun isAutoInitEnabled(): Boolean {
        return FirebaseMessaging.getInstance().isAutoInitEnabled
    }
    fun setAutoInitEnabled(enable: Boolean) {
        FirebaseMessaging.getInstance().isAutoInitEnabled = enable
    }
    fun initialize(application: Application) {
        this.application = application
        // Channels exist only from API 26; on older versions the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val id: String? = GlobalContext.context?.resources?.getString(R.string.default_notification_channel_id)
            val title: String? = GlobalContext.context?.resources?.getString(R.string.default_notification_channel_name)
            val channel: NotificationChannel = NotificationChannel(id, title, NotificationManager.IMPORTANCE_DEFAULT)
            val notificationManager: NotificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists does not add a second one, so a repeated
            // initialize only updates its name.
            notificationManager.createNotificationChannel(channel)
        }
    }
    fun refreshToken() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TokenListener)
    }
}
