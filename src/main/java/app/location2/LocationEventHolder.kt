package app.location2

import android.content.Context
import com.google.android.gms.internal.location.zzaj
import kotlinx.coroutines.flow.MutableSharedFlow

class LocationEventHolder(context: Context) {

    /**
     * replay = 1 lets a late subscriber still receive the most recent event.
     */
    val events = MutableSharedFlow<Any>(replay = 1)

    init {
        // Touches the location API and builds the client; neither result is kept.
        g5.a_2.a
        zzaj(context)
    }
}
