package app.version

import app.versioning.VersionNumbers

public class Version(vararg numbers: Int) : VersionNumbers(*numbers) {

    public companion object {

        @JvmField
        public val CURRENT: Version = Version(
            1, 0, 7,
        )

        init {
            // An empty version is built once when the class loads; it is not kept.
            Version()
        }
    }
}
