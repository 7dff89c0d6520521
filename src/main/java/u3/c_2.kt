@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package u3

/** The JSON name of a serialized field (smithy serde-json trait). */
typealias c_2 = aws.smithy.kotlin.runtime.serde.json.JsonSerialName
