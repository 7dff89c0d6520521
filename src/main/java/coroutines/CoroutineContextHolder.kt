/*
 * Gives Kotlin's CoroutineContext a name in this package for its importers.
 */
package coroutines

typealias CoroutineContextHolder = kotlin.coroutines.CoroutineContext
