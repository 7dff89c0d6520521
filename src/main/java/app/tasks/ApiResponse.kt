package app.tasks

/** A REST response: Retrofit's Response. */
typealias ApiResponse<T> = retrofit2.Response<T>
