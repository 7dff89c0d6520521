/*
 * Declares the remote form endpoints: catalogs and preloaded profile values are fetched by POSTing
 * a list of ids, while form data and folios come from a GET path keyed by a single id. The two
 * plain functions return a deferred ApiCall, whereas the two suspend functions return the decoded
 * list directly.
 */
package api2

import app.tasks.ApiCall

import app.http.annotations.BodyParam
import app.http.annotations.HttpGet
import app.http.annotations.HttpPost
import app.http.annotations.PathParam

import com.solbeno.data.source.remote.models.folios.FolioDTO
import com.solbeno.data.source.remote.models.form.FormDTO
import com.solbeno.data.source.remote.models.form.FormsDataDTO
import com.solbeno.data.source.remote.models.form.subfrom.preloaded.PreloadedDataDTO

interface FormsApi {

    @HttpPost("v1/Evidence/FormulariosDinamicos/PorFormulariosIds/Catalogos")
    fun getFormCatalogs(
        @BodyParam ids: List<Long>,
    ): ApiCall<List<FormDTO>>

    /**
     * Unlike getFormCatalogs, this suspends and yields the list itself, so it must be called from
     * a coroutine.
     */
    @HttpPost("v2/Evidence/PerfilValoresDefault/PorPerfilIds")
    suspend fun getPreloadedData(
        @BodyParam ids: List<Long>,
    ): List<PreloadedDataDTO>

    @HttpGet("v1/Evidence/FormulariosDinamicos/{idMovil}/InfoCatalogo")
    fun getFormsData(
        @PathParam("idMovil") idMovil: Long,
    ): ApiCall<FormsDataDTO>

    @HttpGet("v2/Folios/{deviceId}")
    suspend fun getFolios(
        @PathParam("deviceId") deviceId: Long,
    ): List<FolioDTO>

}
