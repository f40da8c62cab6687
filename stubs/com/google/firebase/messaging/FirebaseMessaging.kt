// Stand-in for Firebase Messaging: the auto-init switch, in memory.
package com.google.firebase.messaging

object FirebaseMessaging {
    var isAutoInitEnabled: Boolean = true
    fun getInstance() = this
}
