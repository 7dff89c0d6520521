package filter

/** The tag filter sheet under the name the assigned list uses. */
typealias ChipFilterFragment = ui.filter.TagFilterFragment
