package analytics

import android.os.Bundle

/** Takes analytics events: a name and its parameters. */
interface AnalyticsEventReceiver {
    fun onEvent(name: String, params: Bundle)
}
