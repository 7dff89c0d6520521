package tasks

import retrofit2.Call
import retrofit2.awaitResponse

/** The body of this call's response; a failed response or a missing body throws. */
suspend fun <T> Call<T>.await(): T {
    val response = awaitResponse()
    if (!response.isSuccessful) throw retrofit2.HttpException(response)
    return response.body() ?: throw KotlinNullPointerException("Response body of ${request().url} is null")
}

/** The body of this call's response, or null when the response failed or has no body. */
suspend fun <T> Call<T>.awaitOrNull(): T? {
    val response = awaitResponse()
    return if (response.isSuccessful) response.body() else null
}
