/*
 * Turns HTTP responses of two Cognito Identity operations into result objects or modeled
 * exceptions. deserialize picks a path from operation. Each path first checks the status. On
 * failure it parses the awsJson 1.1 error, maps its code to an exception, attaches error metadata
 * and throws. On success it reads known JSON fields from the payload into a builder, skips unknown
 * ones and wraps the builder in the result, so a null payload yields a result with nothing set.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package cognito.serde

import aws.sdk.kotlin.runtime.AwsServiceException
import aws.sdk.kotlin.services.cognitoidentity.model.CognitoIdentityException
import aws.sdk.kotlin.services.cognitoidentity.model.InvalidIdentityPoolConfigurationException
import aws.sdk.kotlin.services.cognitoidentity.model.LimitExceededException
import aws.smithy.kotlin.runtime.ServiceException
import aws.smithy.kotlin.runtime.ServiceErrorMetadata
import cognito.model.CredentialsForIdentityResult
import cognito.model.IdentityCredentials
import cognito.model.IdentityIdResult
import cognito.model.credentials.CredentialsBuilder
import cognito.model.identity.IdentityIdBuilder
import cognito.model.response.CredentialsForIdentityBuilder
import cognito.serde.errors.ErrorDeserializers
import errors.ErrorInfo
import errors.json.JsonErrorParser
import http.call.HttpExchange
import http.deserialize.ResponseDeserializer
import http.status.StatusCodes
import http.support.ErrorMetadata
import http.support.ResponsePayloads
import operation.OperationContext
import serde.FieldDescriptor
import serde.FieldKind
import serde.builder.DescriptorBuilder
import serde.struct.StructReading
import shared.JsonName
import shared.JsonReader
import time.TimeFormat

/**
 * Deserializes Cognito Identity responses. [operation] 0 reads the credentials-for-identity
 * response, any other value the identity-id response.
 */
class CognitoIdentityDeserializer(val operation: Int) : ResponseDeserializer {

    /**
     * Only 0 selects the credentials path; every other value, for example 1, 7 or -1, selects the
     * identity-id path.
     */
    override fun deserialize(context: OperationContext, call: HttpExchange, payload: ByteArray?): Any {
        return when (operation) {
            0 -> getCredentialsForIdentityOperationDeserializer(context, call, payload)
            else -> identityIdOperationDeserializer(context, call, payload)
        }
    }

    private fun getCredentialsForIdentityOperationDeserializer(context: OperationContext, call: HttpExchange, payload: ByteArray?): CredentialsForIdentityResult {
        // Non-success statuses never return from this method: each branch below ends in a throw.
        val response = call.response
        if (!StatusCodes.isSuccess(response.status)) {
            // error is the response combined with payload, and req is the exchange rebuilt around
            // it; req is what every ErrorDeserializers call receives.
            val error = ResponsePayloads.withPayload(response, payload)
            val req = call.copy(response = error)
            // If the error body cannot be parsed, the parse failure becomes the cause of a generic
            // CognitoIdentityException, which gets metadata with a null ErrorInfo and is thrown
            // instead.
            val errorInfo: ErrorInfo = try {
                JsonErrorParser.parse(response.headers, payload)
            } catch (e: Exception) {
                val parseException = CognitoIdentityException("Failed to parse response as 'awsJson1_1' error", e)
                ErrorMetadata.attach(parseException, req.response, null)
                throw parseException
            }
            // Codes match as exact strings; any unmatched code falls to a generic
            // CognitoIdentityException carrying the parsed message.
            val modeledException: AwsServiceException = when (errorInfo.code) {
                "NotAuthorizedException" -> ErrorDeserializers.notAuthorized(context, req, payload)
                "ExternalServiceException" -> ErrorDeserializers.externalService(context, req, payload)
                "ResourceConflictException" -> ErrorDeserializers.resourceConflict(context, req, payload)
                "InvalidIdentityPoolConfigurationException" -> {
                    // Stays null when there is no payload or the body has no "message" field.
                    var message: String? = null
                    if (payload != null) {
                        val reader = JsonReader(payload)
                        val messageField = FieldDescriptor(FieldKind.STRING, setOf(JsonName("message")), 0)
                        val fields = StructReading.readStruct(StructReading.singleFieldDescriptor(messageField), reader)
                        // nextFieldIndex returns a known field's index, null at the end of the
                        // object, or something else for unknown keys; those are skipped so the
                        // reader stays positioned on the next key.
                        while (true) {
                            when (fields.nextFieldIndex()) {
                                messageField.index -> message = fields.readString()
                                null -> break
                                else -> fields.skipValue()
                            }
                        }
                    }
                    val exception = InvalidIdentityPoolConfigurationException { this.message = message }
                    // Tags the exception as a client-side error in its SDK metadata.
                    exception.sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Client
                    exception
                }
                "InternalErrorException" -> ErrorDeserializers.internalError(context, req, payload)
                "TooManyRequestsException" -> ErrorDeserializers.tooManyRequests(context, req, payload)
                "InvalidParameterException" -> ErrorDeserializers.invalidParameter(context, req, payload)
                "ResourceNotFoundException" -> ErrorDeserializers.resourceNotFound(context, req, payload)
                else -> CognitoIdentityException(errorInfo.message)
            }
            // Metadata comes from error, the response with its payload, plus the parsed errorInfo.
            ErrorMetadata.attach(modeledException, error, errorInfo)
            throw modeledException
        }
        // Without a payload the builder is wrapped with neither credentials nor identityId set.
        val builder = CredentialsForIdentityBuilder()
        if (payload != null) {
            val deserializer = JsonReader(payload)
            val stringKind = FieldKind.STRING
            val credentialsField = FieldDescriptor(FieldKind.STRUCT, setOf(JsonName("Credentials")), 0)
            val identityIdField = FieldDescriptor(stringKind, setOf(JsonName("IdentityId")), 0)
            // The same reader is shared with the nested Credentials read below, so the outer loop
            // resumes right after that object ends.
            val fields = StructReading.readStruct(StructReading.twoFieldDescriptor(credentialsField, identityIdField), deserializer)
            while (true) {
                when (fields.nextFieldIndex()) {
                    credentialsField.index -> {
                        val credentials = CredentialsBuilder()
                        val accessKeyIdField = FieldDescriptor(stringKind, setOf(JsonName("AccessKeyId")), 0)
                        val expirationField = FieldDescriptor(FieldKind.TIMESTAMP, setOf(JsonName("Expiration")), 0)
                        val secretKeyField = FieldDescriptor(stringKind, setOf(JsonName("SecretKey")), 0)
                        val sessionTokenField = FieldDescriptor(stringKind, setOf(JsonName("SessionToken")), 0)
                        val descriptor = DescriptorBuilder()
                        descriptor.add(accessKeyIdField)
                        descriptor.add(expirationField)
                        descriptor.add(secretKeyField)
                        descriptor.add(sessionTokenField)
                        // Reads the nested Credentials object field by field from the same stream
                        // position.
                        val credentialFields = StructReading.readStruct(descriptor, deserializer)
                        while (true) {
                            when (credentialFields.nextFieldIndex()) {
                                accessKeyIdField.index -> credentials.accessKeyId = credentialFields.readString()
                                // Expiration is a number of seconds since the epoch; for example,
                                // 3600 reads as one hour after it.
                                expirationField.index -> credentials.expiration = credentialFields.readInstant(TimeFormat.EPOCH_SECONDS)
                                secretKeyField.index -> credentials.secretKey = credentialFields.readString()
                                sessionTokenField.index -> credentials.sessionToken = credentialFields.readString()
                                null -> break
                                else -> credentialFields.skipValue()
                            }
                        }
                        // Replaces any earlier value if Credentials appears more than once; the
                        // last occurrence wins.
                        builder.credentials = IdentityCredentials(credentials)
                    }
                    // As with credentials, a repeated IdentityId keeps the last value read.
                    identityIdField.index -> builder.identityId = fields.readString()
                    null -> break
                    else -> fields.skipValue()
                }
            }
        }

        return CredentialsForIdentityResult(builder)
    }

    /**
     * Follows the same error flow as the credentials path. LimitExceededException is built inline
     * here, and InvalidIdentityPoolConfigurationException has no case, so that code ends in the
     * generic exception.
     */
    private fun identityIdOperationDeserializer(context: OperationContext, call: HttpExchange, payload: ByteArray?): IdentityIdResult {
        val response = call.response
        if (!StatusCodes.isSuccess(response.status)) {
            val error = ResponsePayloads.withPayload(response, payload)
            val req = call.copy(response = error)
            val errorInfo: ErrorInfo = try {
                JsonErrorParser.parse(response.headers, payload)
            } catch (e: Exception) {
                val parseException = CognitoIdentityException("Failed to parse response as 'awsJson1_1' error", e)
                ErrorMetadata.attach(parseException, req.response, null)
                throw parseException
            }
            val modeledException: AwsServiceException = when (errorInfo.code) {
                "LimitExceededException" -> {
                    var message: String? = null
                    if (payload != null) {
                        val reader = JsonReader(payload)
                        val messageField = FieldDescriptor(FieldKind.STRING, setOf(JsonName("message")), 0)
                        val fields = StructReading.readStruct(StructReading.singleFieldDescriptor(messageField), reader)
                        while (true) {
                            when (fields.nextFieldIndex()) {
                                messageField.index -> message = fields.readString()
                                null -> break
                                else -> fields.skipValue()
                            }
                        }
                    }
                    // message is null unless the body held a "message" string.
                    val exception = LimitExceededException { this.message = message }
                    exception.sdkErrorMetadata.attributes[ServiceErrorMetadata.ErrorType] = ServiceException.ErrorType.Client
                    exception
                }
                "NotAuthorizedException" -> ErrorDeserializers.notAuthorized(context, req, payload)
                "ExternalServiceException" -> ErrorDeserializers.externalService(context, req, payload)
                "ResourceConflictException" -> ErrorDeserializers.resourceConflict(context, req, payload)
                "InternalErrorException" -> ErrorDeserializers.internalError(context, req, payload)
                "TooManyRequestsException" -> ErrorDeserializers.tooManyRequests(context, req, payload)
                "InvalidParameterException" -> ErrorDeserializers.invalidParameter(context, req, payload)
                "ResourceNotFoundException" -> ErrorDeserializers.resourceNotFound(context, req, payload)
                else -> CognitoIdentityException(errorInfo.message)
            }
            ErrorMetadata.attach(modeledException, error, errorInfo)
            throw modeledException
        }
        // With a null payload the result carries no identityId.
        val builder = IdentityIdBuilder()
        if (payload != null) {
            val deserializer = JsonReader(payload)
            val identityIdField = FieldDescriptor(FieldKind.STRING, setOf(JsonName("IdentityId")), 0)
            // Reads only IdentityId from the top-level object; every other key is skipped.
            val fields = StructReading.readStruct(StructReading.singleFieldDescriptor(identityIdField), deserializer)
            while (true) {
                when (fields.nextFieldIndex()) {
                    identityIdField.index -> builder.identityId = fields.readString()
                    null -> break
                    else -> fields.skipValue()
                }
            }
        }

        // Wraps whatever the loop collected, which may be an unset identityId.
        return IdentityIdResult(builder)
    }
}
