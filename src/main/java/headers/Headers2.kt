package headers

/** Ktor's header builder under the name the shared callback uses. */
typealias Headers2 = io.ktor.http.HeadersBuilder
