package versions

/** A library and its version, as Firebase reports them. */
data class LibraryVersion(val libraryName: String, val version: String)
