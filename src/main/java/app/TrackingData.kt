/*
 * Pairs an advertising ID with whether the user limits ad tracking.
 */
package app

data class TrackingData(val advertisingId: String, val isLimitAdTrackingEnabled: Boolean)
