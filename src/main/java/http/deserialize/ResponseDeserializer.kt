@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package http.deserialize

/** Reads a whole (non-streaming) HTTP response into a result. */
typealias ResponseDeserializer = aws.smithy.kotlin.runtime.http.operation.HttpDeserializer.NonStreaming<Any>
