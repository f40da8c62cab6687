/*
 * Keeps one lazily created VersionCheck that requests version information from an API and caches
 * the parsed content in result. fetchVersionCheck fills result only when the body parses, and
 * toMap reads it, so the map shows the last successful parse or the defaults if none has happened
 * yet.
 */
package app.version

import app.error.AppException
import app.error.toAppException
import com.github.kittinunf.fuel.coroutines.awaitStringResponseResult
import com.github.kittinunf.result.Result
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.JsonException

class VersionCheck private constructor() {
    companion object {
        /**
         * Holder.instance is built on the first read of instance, and the lazy delegate makes that
         * first creation synchronized.
         */
        val instance: VersionCheck by lazy { Holder.instance }
    }
    private object Holder {
        val instance = VersionCheck()
    }
    var result: VersionCheckContent? = null
    fun toMap(): Map<String, Any> {
        // When result is null every key falls back: app_review false, need_update false,
        // required_version an empty string.
        return mapOf("app_review" to (result?.appReview ?: false),
            "need_update" to (result?.needUpdate ?: false),
            "required_version" to (result?.requiredVersion ?: ""))
    }
    suspend fun fetchVersionCheck(): Result<String, AppException> {
        val request = ApiClient.request(VersionCheckRequest())
        val (_, response, responseResult) = request.awaitStringResponseResult()
        return when (responseResult) {
            is Result.Success -> {
                try {
                    result = Json(JsonConfiguration.Stable).parse(VersionCheckContent.serializer(), responseResult.value)
                } catch (e: JsonException) {
                    // an unparsable body leaves the previous result in place
                }
                // Success always returns an empty string, whether or not parsing worked, so
                // callers read the content from result and not from this value.
                Result.of { "" }
            }
            is Result.Failure -> {
                val error = responseResult.error
                // a negative status code means no response was received
                Result.error(error.toAppException(response))
            }
        }
    }
}
