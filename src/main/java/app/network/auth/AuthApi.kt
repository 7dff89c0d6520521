package app.network.auth

import com.solbeno.data.source.remote.models.auth.AccountDataResponseDTO
import com.solbeno.data.source.remote.models.auth.AccountVerifyRequestDTO
import com.solbeno.data.source.remote.models.auth.AuthRequestDTO
import com.solbeno.data.source.remote.models.auth.AuthResponseDTO
import com.solbeno.data.source.remote.models.auth.FirebaseTokenRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit interface; paths resolve against the base URL of the Retrofit instance that creates it.
 * authenticate and authenticateExtended share request and response types and differ only in
 * endpoint. Each returns an unexecuted Call.
 */
interface AuthApi {

    /**
     * Realiza el proceso de autenticación.
     *
     * @return Call<AuthResponseDTO>
     */
    @POST("v1/Gather/EP")
    fun authenticate(@Body request: AuthRequestDTO): Call<AuthResponseDTO>

    /**
     * Consulta la información básica de una cuenta con base al código de acceso.
     *
     * @return Call<AccountDataResponseDTO>
     */
    @POST("v1/CodigoAcceso/Info")
    fun fetchAccountInfo(@Body request: AccountVerifyRequestDTO): Call<AccountDataResponseDTO>

    /**
     * Realiza el proceso de autenticación mediante el endpoint EPP.
     *
     * @return Call<AuthResponseDTO>
     */
    @POST("v1/Gather/EPP")
    fun authenticateExtended(@Body request: AuthRequestDTO): Call<AuthResponseDTO>

    /**
     * Registra el token de Firebase.
     */
    @POST("v1/FireBase/Token")
    fun registerFirebaseToken(
        @Body tokenRequest: FirebaseTokenRequest,
    ): Call<Boolean>
}
