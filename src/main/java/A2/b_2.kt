package A2

/** A client configuration: [f] provides the identity of the sigv4 auth scheme. */
class b_2(@JvmField val f: j3.c_2)
