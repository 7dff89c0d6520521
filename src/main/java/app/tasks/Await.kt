package app.tasks

import retrofit2.awaitResponse

/** Runs the call and gives its whole response (status, body, error body). */
suspend fun <T> ApiCall<T>.await(): retrofit2.Response<T> = awaitResponse()
