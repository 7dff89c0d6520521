/*
 * Exposes smithy-kotlin's success check on HTTP status codes to callers.
 */
package http.status

import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.isSuccess

object StatusCodes {
    fun isSuccess(status: HttpStatusCode): Boolean = status.isSuccess()
}
