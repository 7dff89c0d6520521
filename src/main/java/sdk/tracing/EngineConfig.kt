package sdk.tracing

/** The HTTP client engine configuration (Ktor's) under the name the config lambdas use. */
typealias EngineConfig = io.ktor.client.engine.HttpClientEngineConfig
