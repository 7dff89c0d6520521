package Qd

/** The shared empty list under its shortened name. */
object w_2 {
    @JvmField
    val a: List<Nothing> = emptyList()
}
