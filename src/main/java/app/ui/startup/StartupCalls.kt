/*
 * MainActivity's re-auth, main and navigation coroutine bodies run as suspend calls, each built
 * with a null continuation and handed to runBody.
 */
package app.ui.startup

import com.solbeno.presentation.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/*
 * MainActivity runs these coroutine bodies (compiled suspend lambdas) as suspend calls.
 */

suspend fun ReAuthViewCoroutine(activity: MainActivity) = runBody(ReAuthViewCoroutine(activity, null))

suspend fun MainViewCoroutine(activity: MainActivity) = runBody(MainViewCoroutine(activity, null))

suspend fun ViewNavigationCoroutine(view: String?, cleanStack: Boolean, activity: MainActivity) =
    runBody(ViewNavigationCoroutine(view, cleanStack, activity, null))

@Suppress("UNCHECKED_CAST")
private suspend fun runBody(body: Function2<Any?, Any?, Any?>) {
    // Casting to a scope-receiver lambda lets the body run in this coroutineScope, so the call
    // returns only once it and its children finish.
    coroutineScope { (body as suspend CoroutineScope.() -> Unit)(this) }
}
