/*
 * Cancels the wrapped call whenever invoked, ignoring the passed cause.
 */
package app.tasks

import kotlin.jvm.internal.Lambda

class CancelCallHandler(
    val call: ApiCall<*>,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
