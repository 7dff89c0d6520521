package load

/** Where a loaded image came from. */
enum class DataSource { LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE }

/** Options of one load or conversion, by name. */
class Options {
    val values: MutableMap<String, Any> = LinkedHashMap()
}
