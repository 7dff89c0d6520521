/*
 * Builds Cognito Identity's modeled exceptions from a failed call's JSON error body, giving each
 * the body's "message" field. Every builder ignores the operation context and the HTTP exchange.
 * Each reads only the payload, through one shared private parser. So the exception's message is
 * null whenever the body is absent or lacks that field.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package cognito.serde.errors

import aws.sdk.kotlin.services.cognitoidentity.model.ExternalServiceException
import aws.sdk.kotlin.services.cognitoidentity.model.InternalErrorException
import aws.sdk.kotlin.services.cognitoidentity.model.InvalidParameterException
import aws.sdk.kotlin.services.cognitoidentity.model.NotAuthorizedException
import aws.sdk.kotlin.services.cognitoidentity.model.ResourceConflictException
import aws.sdk.kotlin.services.cognitoidentity.model.ResourceNotFoundException
import aws.sdk.kotlin.services.cognitoidentity.model.TooManyRequestsException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import http.call.HttpExchange
import operation.OperationContext

/** The modeled Cognito Identity errors; each carries the "message" of the error body. */
object ErrorDeserializers {
    fun notAuthorized(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        NotAuthorizedException { message = message(payload) }

    fun externalService(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        ExternalServiceException { message = message(payload) }

    fun resourceConflict(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        ResourceConflictException { message = message(payload) }

    fun internalError(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        InternalErrorException { message = message(payload) }

    fun tooManyRequests(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        TooManyRequestsException { message = message(payload) }

    fun invalidParameter(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        InvalidParameterException { message = message(payload) }

    fun resourceNotFound(context: OperationContext, call: HttpExchange, payload: ByteArray?) =
        ResourceNotFoundException { message = message(payload) }

    /** The "message" field of the error body; null without a body or without the field. */
    private fun message(payload: ByteArray?): String? {
        // With no body there is no message to read, but the exception is still built.
        if (payload == null) return null
        // The descriptor declares only "message", so any other key comes back as an unknown field
        // rather than this field's index.
        val messageField = SdkFieldDescriptor(SerialKind.String, JsonSerialName("message"))
        val descriptor = SdkObjectDescriptor.build { field(messageField) }
        var message: String? = null
        // deserializeStruct walks the top-level JSON object; the label lets the null branch leave
        // the while from inside the when.
        JsonDeserializer(payload).deserializeStruct(descriptor) {
            loop@ while (true) {
                // Reads keys until the object ends (null). For example,
                // {"__type":"X","message":"m"} skips the first value and yields "m".
                when (findNextFieldIndex()) {
                    messageField.index -> message = deserializeString()
                    null -> break@loop
                    else -> skipValue()
                }
            }
        }
        // If "message" appears twice, the last value read wins.
        return message
    }
}
