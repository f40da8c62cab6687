// Stand-in for Play services' advertising ID: a random ID for the process.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.util.UUID

object AdvertisingIdClient {
    private val id = UUID.randomUUID().toString()
    class Info(val id: String, val isLimitAdTrackingEnabled: Boolean)
    fun getAdvertisingIdInfo(context: Context): Info = Info(id, false)
}
