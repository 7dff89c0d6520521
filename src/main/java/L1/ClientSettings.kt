package L1

/** The settings of a token client: region [c] (null means the global one), endpoint [a], credentials [d]. */
class a0_2(@JvmField val c: String?, @JvmField val a: Any?, @JvmField val d: Any?)

/** The settings of an identity client: region [b] and credentials [d]. */
class c0_2(@JvmField val b: String?, @JvmField val d: Any?)
