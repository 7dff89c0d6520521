/*
 * Retrofit interface for two device endpoints keyed by the device ID in the path; both return
 * their result wrapped in e_2.
 */
package api.device

import Ef.e_2
import com.solbeno.data.source.remote.models.activities.ActivityDataDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceApi {

    /**
     * A leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * path below.
     */
    @POST("/v1/Movil/VerificaEstatus/{idMovil}")
    fun verifyDeviceStatus(
        @Body activities: List<Long>,
        @Path("idMovil") deviceId: Long,
    ): e_2<List<Long>>

    @GET("v4/Movil/{idMovil}")
    fun getDeviceActivity(
        @Path("idMovil") idMovil: Long
    ): e_2<ActivityDataDTO>
}
