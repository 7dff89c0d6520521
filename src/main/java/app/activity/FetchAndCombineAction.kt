package app.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads the decoded polylines and the second list concurrently and emits both as a pair.
 */
class FetchAndCombineAction(
    private val source: RouteViewModel,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        try {

            // Both loads start before either is awaited, so they run concurrently.
            val deferred1 = scope.async { DecodePolylineAction(source)() }
            val deferred2 = scope.async { FetchNameAction(source)() }

            // await rethrows a failure from its load; the catch below then logs it and nothing is
            // emitted.
            val polylinePoints = deferred1.await()
            val routeName = deferred2.await()

            // The names come first, the decoded polylines second.
            val result = Pair(routeName, polylinePoints)

            source.routeFlow.emit(result)
        } catch (e: Exception) {
            Logger.log(e)
        }
    }
}
