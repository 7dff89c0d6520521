@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package errors.json

import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.Headers
import errors.ErrorInfo

object JsonErrorParser {
    /** Error code and message of an awsJson error response, from its headers and body. */
    fun parse(headers: Headers, payload: ByteArray?): ErrorInfo = RestJsonErrorDeserializer.deserialize(headers, payload)
}
