/*
 * Builds one V_2 per service host, caches it, and hands out typed API instances created from it.
 * Each of the three getters checks its own field. On the first call it asks retrofitFor for the
 * instance for its service type and keeps the result, so later calls return the same API object.
 * retrofitFor first looks in a companion map keyed by host name. On a miss it builds an
 * OkHttpClient with an AuthInterceptor, a Moshi converter, a base URL and the factory lists, then
 * stores the new V_2 in the map and returns it.
 */
package app.remote

import Ef.M_2
import Ef.V_2
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import api.device.DeviceApi
import app.api.history.HistoryApi
import app.api.rejected.RejectApi
import app.catalog.CatalogApi
import app.network.auth.AuthApi
import api2.FormsApi
import api2.ServiceApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import json.adapters.z_2
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

class ApiClientFactory : ApiService {
    private var evidenceApi: AuthApi? = null
    private var evidenceFormsApi: FormsApi? = null
    private var syncFormsApi: ServiceApi? = null
    var pFormsApi: CatalogApi? = null
    var rejectApi: RejectApi? = null
    /**
     * Alias for rejectApi: reading or writing sApi reads or writes that same field, so the two
     * never differ.
     */
    var sApi: RejectApi?
        get() = rejectApi
        set(value) { rejectApi = value }
    var deviceApi: DeviceApi? = null
    private var historyApi: HistoryApi? = null

    override fun getEvidenceApi(): AuthApi {
        var api = this.evidenceApi
        if (api == null) {
            // getEvidenceApi and getEvidenceFormsApi both use the EVIDENCE type, so they share one
            // cached V_2 and differ only in the interface passed to b.
            api = retrofitFor(ApiServiceType.EVIDENCE).b(AuthApi::class.java)
            this.evidenceApi = api
        }
        return api
    }

    override fun getEvidenceFormsApi(): FormsApi {
        var api = this.evidenceFormsApi
        if (api == null) {
            api = retrofitFor(ApiServiceType.EVIDENCE).b(FormsApi::class.java)
            this.evidenceFormsApi = api
        }
        return api
    }

    override fun getSyncFormsApi(): ServiceApi {
        var api = this.syncFormsApi
        if (api == null) {
            api = retrofitFor(ApiServiceType.SYNC_FORMS).b(ServiceApi::class.java)
            this.syncFormsApi = api
        }
        return api
    }

    companion object {
        // One client per host, created on first use
        var retrofitCache: MutableMap<String, V_2>? = null
        /**
         * Alias of retrofitCache; setting either to null drops every cached instance, and the next
         * retrofitFor call starts a fresh map.
         */
        var cache: MutableMap<String, V_2>?
            get() = retrofitCache
            set(value) { retrofitCache = value }

        @JvmStatic
        fun getClient(hostType: ApiServiceType): V_2 = retrofitFor(hostType)

        @JvmStatic
        fun retrofitFor(hostType: ApiServiceType): V_2 {
            if (this.retrofitCache == null) {
                this.retrofitCache = mutableMapOf<String, V_2>()
            }
            val retrofitCache = this.retrofitCache
            // The lookup uses only the host, so service types that share a host get the same
            // instance even if their scheme or port differ; whichever type is built first decides.
            val retrofit = retrofitCache?.get(hostType.getHost())
            if (retrofit != null) {
                return retrofit
            }
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.SECONDS
            builder.connectTimeout(60L, unit)
            builder.readTimeout(60L, unit)
            builder.writeTimeout(60L, unit)
            // The interceptor is bound to this hostType, so each request sent through this client
            // is pointed at that host and given its headers.
            builder.interceptors().add(AuthInterceptor(hostType))
            val newHttpClient = builder.build()
            val jsonBuilder = Moshi.Builder()
            jsonBuilder.add(KotlinJsonAdapterFactory())
            val json = z_2(jsonBuilder)
            val builder2 = HttpUrl.Builder()
            builder2.scheme(hostType.getScheme())
            builder2.host(hostType.getHost())
            builder2.port(hostType.getPort())
            val baseUrl = builder2.build()
            val converterFactories = ArrayList<Any?>()
            val callAdapterFactories = ArrayList<Any?>()
            val pathSegments = baseUrl.pathSegments
            if ("" != pathSegments[pathSegments.size - 1]) {
                throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
            }
            converterFactories.add(MoshiConverterFactory.create(json))
            val platform = M_2.a
            val provider = M_2.c
            val allCallAdapterFactories = ArrayList<Any?>(callAdapterFactories)
            val defaultCallAdapterFactories = provider.a(platform)
            allCallAdapterFactories.addAll(defaultCallAdapterFactories)
            val defaultConverterFactories = provider.b()
            // The capacity counts the Moshi factory, the extra Ef.c_2(0) entry and the defaults;
            // for example, one Moshi factory and two defaults give 1 + 1 + 2 = 4.
            val capacity = converterFactories.size + 1 + defaultConverterFactories.size
            val allConverterFactories = ArrayList<Any?>(capacity)
            // The list keeps this order: the Ef.c_2(0) entry first, then the Moshi factory, then
            // the defaults from provider.b().
            allConverterFactories.add(Ef.c_2(0))
            allConverterFactories.addAll(converterFactories)
            allConverterFactories.addAll(defaultConverterFactories)
            val immutableList = Collections.unmodifiableList(allConverterFactories)
            val unmodifiableList = Collections.unmodifiableList(allCallAdapterFactories)
            val retrofit2 = V_2(newHttpClient, baseUrl, immutableList, unmodifiableList)
            // Stored under the host name, the same key the lookup above uses, so later calls for
            // this host return this instance.
            retrofitCache?.put(hostType.getHost(), retrofit2)
            return retrofit2
        }
    }
}
