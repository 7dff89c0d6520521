package json

/** A JSON value (kotlinx.serialization's element) under the name the entry formatter uses. */
typealias JsonValue = kotlinx.serialization.json.JsonElement
