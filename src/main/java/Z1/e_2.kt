package Z1

/**
 * The configuration builder of the token and identity clients: region [d], endpoint [f],
 * credentials (g), engine [Q], telemetry [M].
 */
class e_2 {
    @JvmField
    var d: String? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var Q: y3.g_2? = null

    @JvmField
    var M: P2.d_2? = null

    var credentials: Any? = null

    fun g(value: Any?) {
        credentials = value
    }
}
