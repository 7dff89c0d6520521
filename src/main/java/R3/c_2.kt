package R3

/** A log record under construction: its message (e) and its cause (c). */
class c_2 {
    @JvmField
    var e: Any? = null

    @JvmField
    var c: Any? = null
}
