/*
 * Holds partition settings in which every field is optional and defaults to null, so a config can
 * set only some values.
 */
package partition

data class PartitionConfig(
    val name: String? = null,
    val dnsSuffix: String? = null,
    val dualStackDnsSuffix: String? = null,
    val supportsFIPS: Boolean? = null,
    val supportsDualStack: Boolean? = null,
    val implicitGlobalRegion: String? = null,
)
