// Stand-in for Firebase Instance ID: one random token for this install.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object FirebaseInstanceId {
    private val token = UUID.randomUUID().toString()
    val instanceId: Task<InstanceIdResult> get() = Tasks.forResult(InstanceIdResult(token))
    fun getInstance() = this
}

class InstanceIdResult(val token: String)
