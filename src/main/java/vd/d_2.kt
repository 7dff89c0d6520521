package vd

/** Ktor's description of a client request. */
typealias d_2 = io.ktor.client.request.HttpRequestData
