package client

/** Ktor's request builder under the name the shared callback uses. */
typealias HttpRequestBuilder = io.ktor.client.request.HttpRequestBuilder
