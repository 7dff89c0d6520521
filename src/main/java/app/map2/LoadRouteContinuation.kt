/*
 * Only recomputes the fragment's circle radius.
 */
package app.map2

internal suspend fun BaseMapFragment<*>.LoadRouteContinuation() {
    updateCircleRadius()
}
