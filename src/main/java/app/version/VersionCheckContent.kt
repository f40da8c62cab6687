/*
 * Describes the version-check JSON; each property maps from its snake_case key, and all three are
 * required.
 */
package app.version

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersionCheckContent(
    @SerialName("app_review") val appReview: Boolean,
    @SerialName("need_update") val needUpdate: Boolean,
    @SerialName("required_version") val requiredVersion: String
)
