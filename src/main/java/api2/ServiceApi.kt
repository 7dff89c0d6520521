/*
 * Declares the service and capture endpoints that push device-side results to the server: linking
 * a capture to a service, uploading a subform body, marking a form complete, bulk status updates,
 * and counting unassigned services.
 */
package api2

import app.tasks.ApiCall

import app.http.annotations.BodyParam
import app.http.annotations.HttpGet
import app.http.annotations.HttpPost
import app.http.annotations.PathParam

import com.solbeno.data.source.remote.models.activities.ActivityStatusDTO
import com.solbeno.data.source.remote.models.sync.FormSyncStatusDTO

import okhttp3.RequestBody

interface ServiceApi {

    /**
     * The Kotlin parameter names differ from the path placeholders: captureId fills idGrupo and
     * activityId fills idServicio, so the annotation strings decide where each value lands.
     */
    @HttpPost("/Servicios/Asociar/{idMovil}/{idFormulario}/{idGrupo}/{idServicio}")
    fun associateCapture(
        @PathParam("idMovil") deviceId: Long,
        @PathParam("idFormulario") formId: Long,
        @PathParam("idGrupo") captureId: String,
        @PathParam("idServicio") activityId: Long,
    ): ApiCall<Boolean>

    /**
     * The body is sent as a raw RequestBody, so the caller builds both its content and its media
     * type.
     */
    @HttpPost("/Subformulario/{deviceId}/{subFormId}/{captureId}/{type}")
    fun uploadSubform(
        @BodyParam capture: RequestBody,
        @PathParam("deviceId") deviceId: Long,
        @PathParam("subFormId") subFormId: Long,
        @PathParam("captureId") captureId: String,
        @PathParam("type") type: Int,
    ): ApiCall<Long>

    @HttpPost("/Formulario/Completado")
    fun markFormCompleted(
        @BodyParam capture: FormSyncStatusDTO,
    ): ApiCall<Unit>

    /**
     * One call applies the single idEstatus in the path to every ActivityStatusDTO in the body
     * list.
     */
    @HttpPost("/Servicios/Estatus/{idMovil}/{idEstatus}")
    fun updateActivityStatus(
        @BodyParam status: List<ActivityStatusDTO>,
        @PathParam("idMovil") idMovil: Long,
        @PathParam("idEstatus") idEstatus: Int,
    ): ApiCall<Boolean>

    @HttpGet("/Servicios/SinAsignar/Total/{idMovil}")
    fun getUnassignedCount(
        @PathParam("idMovil") deviceId: Long
    ): ApiCall<Int>
}
