package app.solbeno.util

/** The text helpers under the package name some queries use. */
typealias StringUtils = app.util.StringUtils
