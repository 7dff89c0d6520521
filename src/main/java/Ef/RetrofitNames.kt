package Ef

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.util.concurrent.Executor

/** A pending REST call: Retrofit's Call. */
typealias e_2<T> = retrofit2.Call<T>

/**
 * A Retrofit client over [client] and [baseUrl] with the given converter and call adapter
 * factories (in their order); [b] and [create] make the implementation of an API interface.
 */
class V_2(client: OkHttpClient, baseUrl: HttpUrl, converterFactories: List<*>, callAdapterFactories: List<*>) {
    val retrofit: Retrofit = Retrofit.Builder().client(client).baseUrl(baseUrl).apply {
        converterFactories.forEach { addConverterFactory(it as Converter.Factory) }
        callAdapterFactories.forEach { addCallAdapterFactory(it as CallAdapter.Factory) }
    }.build()

    fun <T> b(service: Class<T>): T = retrofit.create(service)

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}

/**
 * Retrofit's platform defaults: [a] is the callback executor (none on this platform: callbacks run on
 * OkHttp's threads), [c] gives the default call adapter factories (a) and converter factories (b),
 * taken from a plain Retrofit instance.
 */
object M_2 {
    internal val plain: Retrofit by lazy { Retrofit.Builder().baseUrl("http://localhost/").build() }

    @JvmField
    val a: Executor? = null

    @JvmField
    val c = Defaults

    object Defaults {
        fun a(callbackExecutor: Executor?): List<CallAdapter.Factory> =
            if (callbackExecutor == null) plain.callAdapterFactories()
            else Retrofit.Builder().baseUrl("http://localhost/").callbackExecutor(callbackExecutor).build().callAdapterFactories()

        /** The defaults that Retrofit puts after the app's converters (its built-in ones come first). */
        fun b(): List<Converter.Factory> = plain.converterFactories().drop(1)
    }
}

/** Retrofit's built-in converters (request and response bodies as they are, Unit and Void answers). */
class c_2(kind: Int) : Converter.Factory() {
    private val builtIn: Converter.Factory = M_2.plain.converterFactories()[0]

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit,
    ): Converter<*, RequestBody>? = builtIn.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        builtIn.responseBodyConverter(type, annotations, retrofit)

    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
        builtIn.stringConverter(type, annotations, retrofit)
}
