package request

/** An upload request: where to send it, the API key (if any) and the log batch. */
class HttpRequest(val url: Any?, val apiKey: Any?, val body: Any?)
