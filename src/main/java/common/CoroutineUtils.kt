package common

/** The Room statement runner under the name the sub-form DAO imports. */
typealias CoroutineUtils = app.coroutine.CoroutineUtils
