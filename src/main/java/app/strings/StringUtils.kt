package app.strings

/** The text helpers under the name ActionClickListener imports. */
typealias StringUtils = app.util.StringUtils
