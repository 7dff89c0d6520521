package json

/** The JSON key (and ignore flag) of a property: Moshi's Json annotation. */
typealias JsonField = com.squareup.moshi.Json
