package y3

/** The HTTP engine a service client sends its requests with ([name] tells which). */
class g_2(@JvmField val name: String)
