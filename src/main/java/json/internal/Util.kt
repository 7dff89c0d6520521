package json.internal

/** Moshi's helper for the errors and constructor marker of generated adapters. */
typealias Util = com.squareup.moshi.internal.Util
