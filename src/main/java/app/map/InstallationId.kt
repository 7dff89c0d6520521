/*
 * Holds an installation's `fid` and auth token as a value pair.
 */
package app.map

data class InstallationId(val fid: String?, val authToken: String?) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
