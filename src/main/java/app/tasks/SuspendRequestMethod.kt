/*
 * Adapts an HTTP call for a suspend function: the call adapter's result is awaited on the
 * continuation taken from the last argument, using the nullable await when the flag is set.
 */
package app.tasks

import okhttp3.Call

class SuspendRequestMethod(
    requestSpec: RequestSpec,
    factory: Call.Factory,
    converter: BodyConverter,
    val callAdapter: RequestAdapter,
    val nullable: Boolean,
) : BaseRequestMethod(requestSpec, factory, converter) {
    override fun adapt(call: HttpCall, os: Array<Any?>): Any? {
        val adapted = callAdapter.adapt(call) as ApiCall<*>?
        val continuation = os[os.size - 1] as Continuation2<Any?>
        return try {
            if (nullable) (adapted as ApiCall<Unit?>).awaitNullable(continuation) else (adapted as ApiCall<Any?>).await(continuation)
        } catch (e: VirtualMachineError) {
            throw e
        } catch (e: ThreadDeath) {
            throw e
        } catch (e: LinkageError) {
            throw e
        } catch (e: Throwable) {
            e.suspendAndThrow(continuation)
        }
    }
}
