package k2

/** Credentials read from a named profile of the configuration files. */
class k_2(private val profile: Profile) {
    fun a(): Profile = profile

    /** A profile of the configuration files (a is its name). */
    class Profile(@JvmField val a: String)
}
