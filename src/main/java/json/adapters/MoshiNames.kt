package json.adapters

import com.squareup.moshi.Moshi as MoshiImpl

// Moshi's own classes under the names that the model adapters use. Each name is the library type
// itself, so the generated-style adapters plug into Moshi and Retrofit's Moshi converter as they are.
typealias JsonAdapter<T> = com.squareup.moshi.JsonAdapter<T>
typealias Json = com.squareup.moshi.Json
typealias JsonClass = com.squareup.moshi.JsonClass
typealias JsonReader = com.squareup.moshi.JsonReader
typealias JsonWriter = com.squareup.moshi.JsonWriter
typealias Moshi = MoshiImpl
typealias Types = com.squareup.moshi.Types

/** Builds the Moshi instance of [builder] (the JSON engine of the REST clients). */
fun z_2(builder: MoshiImpl.Builder): MoshiImpl = builder.build()
