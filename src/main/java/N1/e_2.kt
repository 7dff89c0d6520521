package N1

/** The configuration builder of the single-sign-on client: region [d], credentials (g), engine [M], telemetry [L]. */
class e_2 {
    @JvmField
    var d: Any? = null

    @JvmField
    var M: y3.g_2? = null

    @JvmField
    var L: P2.d_2? = null

    var credentials: Any? = null

    fun g(value: Any?) {
        credentials = value
    }
}
