package app.util.context

/** Display measures, under the name the sub-form list uses. */
typealias ContextUtils = N6.ContextUtils
