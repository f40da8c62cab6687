/*
 * Wraps failures in one exception type, splitting Fuel errors into network failures and server
 * failures; only server failures keep the response for inspection.
 */
package app.error

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Response

open class AppException(cause: Throwable) : Exception(cause)

class NetworkException(error: FuelError) : AppException(error)

class ServerException(error: FuelError, val response: Response) : AppException(error)

/** A negative status code means no response was received. */
fun FuelError.toAppException(response: Response): AppException =
    if (response.statusCode < 0) NetworkException(this) else ServerException(this, response)
