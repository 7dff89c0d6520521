package app.action

import androidx.lifecycle.Observer

/** Hands each value a LiveData emits to [callback]; the kind only tells the users apart. */
class ObserverAdapter(@JvmField val kind: Int, private val callback: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
