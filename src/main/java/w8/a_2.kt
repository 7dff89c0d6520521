package w8

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Moshi's adapter factory for Kotlin classes without a generated adapter (through kotlin-reflect). */
fun a_2(kind: Int): JsonAdapter.Factory = KotlinJsonAdapterFactory()
