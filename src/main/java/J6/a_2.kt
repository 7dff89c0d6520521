package J6

import android.os.Bundle

/** An analytics event logger: [E] registers the receiver of the events, [H] logs one. */
interface a_2 {
    fun E(receiver: K6.q_2)
    fun H(name: String, parameters: Bundle)
}
