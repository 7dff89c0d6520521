package L1

/** A credentials failure to log: its message (a) and cause (c). */
class d_2(@JvmField val a: Any?, @JvmField val c: Any?)

/** A token failure to log: its message (b) and cause (c). */
class J_2(@JvmField val b: Any?, @JvmField val c: Any?)

/** A token provider of a single-sign-on session (e is the session's name, d its region, f its credentials). */
class M_2(@JvmField val e: String?, @JvmField val d: String? = null, @JvmField val f: Any? = null)
