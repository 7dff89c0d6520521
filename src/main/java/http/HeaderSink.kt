package http

/** A Ktor message being built (its headers), under the name the shared callback uses. */
typealias HeaderSink = io.ktor.http.HttpMessageBuilder
