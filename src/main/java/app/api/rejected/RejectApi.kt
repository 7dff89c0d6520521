package app.api.rejected

import com.solbeno.data.source.remote.models.form.rejected.RejectDTO
import com.solbeno.data.source.remote.models.form.rejected.SubFormReviewDTO
import com.solbeno.data.source.remote.models.form.rejected.SubFormReviewRqsDTO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The REPORTS host: rejected captures of a user and the recaptures that answer them. */
interface RejectApi {

    /** The user's rejected captures (with the storage URL and signature they are shown with). */
    @GET("v1/Rechazos/{idUsuario}")
    fun fetchEmptyRejects(@Path("idUsuario") userId: String): Call<RejectDTO>

    /** Reports a new photo for a rejected one; a non-blank answer means it was registered. */
    @POST("v1/Rechazos/Recaptura/{idMovil}")
    fun registerRecapture(@Body review: SubFormReviewDTO, @Path("idMovil") deviceId: Long): Call<String>

    /** Reports a capture for a rejection that had no photo (by its group, capture and rejection ids). */
    @POST("v1/Rechazos/CapturaVacia/{idMovil}")
    fun registerEmptyCapture(@Body review: SubFormReviewRqsDTO, @Path("idMovil") deviceId: Long): Call<String>
}
