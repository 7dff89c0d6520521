package display

/** Display measures, under the name the list adapter uses. */
typealias ContextUtils = N6.ContextUtils
