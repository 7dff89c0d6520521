package util

/** The app's text helpers (app.util.StringUtils) under the name the code fields use. */
typealias StringUtils = app.util.StringUtils
