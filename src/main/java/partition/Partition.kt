/*
 * Groups a partition id with per-region configs, a region pattern and base settings.
 */
package partition

data class Partition(
    val id: String,
    val regions: Map<String, PartitionConfig>,
    val regionRegex: Regex,
    val baseConfig: PartitionConfig,
)
