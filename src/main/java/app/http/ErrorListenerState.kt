package app.http

/** A point in the client's request/response handling where a plugin can put a handler. */
interface ErrorListenerState {
    fun install(client: kd.d_2, configure: Wd.i_2)
}
