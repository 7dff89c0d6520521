@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package http.support

import aws.smithy.kotlin.runtime.awsprotocol.AwsErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.http.response.copy

object ResponsePayloads {
    /** The same response with its body replaced by the bytes already read (an empty body for null). */
    fun withPayload(response: HttpResponse, payload: ByteArray?): HttpResponse =
        response.copy(body = payload?.let { HttpBody.fromBytes(it) } ?: HttpBody.Empty)
}

object ErrorMetadata {
    /** Puts the response and the parsed error code, message and request id on the exception's metadata. */
    fun attach(exception: Any, response: HttpResponse, errorDetails: AwsErrorDetails?) {
        setAseErrorMetadata(exception, response, errorDetails)
    }
}
