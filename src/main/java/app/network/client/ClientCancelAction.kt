/*
 * Completion callback whose action depends on which constructor built it; it acts only on a
 * non-null cause, so normal completion does nothing.
 */
package app.network.client

import app.network.client.d_2
import kotlinx.coroutines.cancel

class ClientCancelAction private constructor(
    private val kind: Int,
    private val client: d_2
) : (Throwable?) -> Unit {

    constructor(client: d_2) : this(0, client)

    /**
     * The response is not stored; it only selects kind 1.
     */
    constructor(client: d_2, response: wd.b_2) : this(1, client)

    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> if (cause != null) {
                client.a.cancel()
            }
            else -> if (cause != null) {
                client.Q.q(xd.a_2.e)
            }
        }
    }
}
