/*
 * Declares a Retrofit interface with two POST endpoints keyed by device id; callers get Call
 * objects that they must execute or enqueue themselves.
 */
package app.api.history

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Api que define los métodos del servicio mobile
 */
interface HistoryApi {

    /**
     * The command string and device id fill the two path segments, and the list is serialized as
     * the request body.
     */
    @POST("/Historico/{command}/{deviceId}")
    fun sendCommand(@Path("command") command: String, @Path("deviceId") deviceId: Long, @Body data: List<String>): Call<Boolean?>

    @POST("/Dispositivo/{deviceId}/IpPublica")
    fun getPublicIp(@Path("deviceId") deviceId: Long, @Body sata: RequestBody): Call<Unit>
}
