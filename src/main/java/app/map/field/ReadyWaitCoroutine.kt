/*
 * Suspends the caller until the fragment's awaitInit finishes.
 */
package app.map.field

suspend fun LocationFieldFragment.awaitReady() {
    awaitInit()
}
