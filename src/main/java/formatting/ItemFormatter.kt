package formatting

import converters.MetadataConverter

/**
 * Renders one list item for a stored list column: kind 4 as a JSON value (MetadataConverter's item form), any
 * other kind as the item's plain text.
 */
class ItemFormatter(val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        4 -> MetadataConverter.encodeItem(item)
        else -> item?.toString() ?: ""
    }
}
