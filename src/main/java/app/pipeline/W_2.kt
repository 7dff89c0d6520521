package app.pipeline

import io.ktor.client.request.HttpRequestData

/** Ktor's timeout mapping under its shortened name. */
object W_2 {
    /** The socket-timeout exception Ktor reports for [request], caused by [cause]. */
    @JvmStatic
    fun b(request: HttpRequestData, cause: Throwable): Throwable = io.ktor.client.plugins.SocketTimeoutException(request, cause)
}
