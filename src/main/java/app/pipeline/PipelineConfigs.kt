package app.pipeline

/** Configuration of a client plugin; a new one is made for each install. */
class PipelineOptions

/** Configuration of a client plugin; a new one is made for each install. */
class PipelineSettings

/** The sender of HttpSend: executes a request and gives back the call. */
typealias Z_2 = io.ktor.client.plugins.Sender
