package Ef

/** The outcome of a Retrofit call: [I] on failure, [J] with the response. */
interface h_2 {
    fun I(call: e_2<*>, error: Throwable)
    fun J(call: e_2<*>, response: T_2)
}

/** Converts a response body. */
interface n_2 {
    fun m(value: Any?): Any?
}

/** The API interface and method a Retrofit call was made for. */
typealias v_2 = retrofit2.Invocation

/** A Retrofit response. */
typealias T_2 = retrofit2.Response<*>
