package strings

/** The text helpers under the package name some screens use. */
typealias StringUtils = app.util.StringUtils
