/*
 * Declares two GET endpoints keyed by a parent id: one returns a total count, and the other
 * returns a possibly null page of catalogs starting at an offset.
 */
package app.catalog

import app.tasks.ApiCall
import com.solbeno.data.source.remote.models.catalog.CatalogsDTO
import network.request.GET
import network.request.Path

public interface CatalogApi {

    @GET("v1/Evidence/CatalogosDeUsuario/Cascada/{parentId}/Total")
    fun fetchTotal(@Path("parentId") parentId: String): ApiCall<Int>

    @GET("v1/Evidence/CatalogosDeUsuario/Cascada/{parentId}/Completo/Offset/{offset}")
    fun fetchPage(@Path("parentId") parentId: String, @Path("offset") offset: Int): ApiCall<CatalogsDTO?>
}
