/*
 * Shorter names for smithy-kotlin's JSON serial-name trait and its JSON deserializer.
 */
@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package shared

typealias JsonName = aws.smithy.kotlin.runtime.serde.json.JsonSerialName
typealias JsonReader = aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
