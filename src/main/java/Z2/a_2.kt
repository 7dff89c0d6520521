package Z2

/** Builder of an SDK client's HTTP settings, e.g. its engine. */
typealias a_2 = aws.smithy.kotlin.runtime.http.config.HttpClientConfig.Builder
