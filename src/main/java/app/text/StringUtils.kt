package app.text

/** The text checks under the name these callers import. */
typealias StringUtils = app.util.StringUtils
