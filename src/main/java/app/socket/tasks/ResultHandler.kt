package app.socket.tasks

import app.results.ResultData

/** Takes the results of a socket task. */
fun interface ResultHandler {
    fun onResult(data: ResultData)

    companion object {
        /** Hands [data] to [handler]. */
        @JvmStatic
        fun handle(handler: ResultHandler, data: ResultData) = handler.onResult(data)
    }
}
