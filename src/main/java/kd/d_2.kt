package kd

/** The Ktor HTTP client. */
typealias d_2 = io.ktor.client.HttpClient
