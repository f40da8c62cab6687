/*
 * Turns request descriptions into Fuel requests; each request class delegates to a GET on a path
 * resolved against Fuel's base path.
 */
package app.version

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory.RequestConvertible

object ApiClient {
    fun request(api: RequestConvertible): Request = api.request
}

class VersionCheckRequest : RequestConvertible by Fuel.get("version_check")

class UserTokenRequest : RequestConvertible by Fuel.get("user_token")
