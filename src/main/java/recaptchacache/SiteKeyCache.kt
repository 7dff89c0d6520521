package recaptchacache

/** The reCAPTCHA clients of a Firebase app by tenant, with the project's configuration; changed under [lock]. */
interface SiteKeyCache {
    val app: Any?
    val lock: Any
    var config: Any?
    val clients: Any
}
