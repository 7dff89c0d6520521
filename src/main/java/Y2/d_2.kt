package Y2

/** The identity provider of the no-auth scheme: [a] provides no identity. */
object d_2 {
    @JvmField
    val a: j3.c_2 = object : j3.c_2 {}
}
