package H2

/** Text helpers of the auth schemes. */
object b_2 {
    /** How an auth scheme id prints. */
    @JvmStatic
    fun a(schemeId: String): String = "AuthSchemeId(id=$schemeId)"
}
