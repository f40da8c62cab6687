/*
 * On a successful instance-ID task, posts its token to NotificationHelper's live data; an
 * unsuccessful task posts nothing.
 */
package app.notification

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult

object TokenListener : OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        if (task.isSuccessful) NotificationHelper.tokenLiveData.postValue(PushToken(task.result.token))
    }
}
