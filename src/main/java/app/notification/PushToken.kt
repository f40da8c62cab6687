/*
 * Carries a push-messaging registration token as a typed value.
 */
package app.notification

data class PushToken(val token: String)
