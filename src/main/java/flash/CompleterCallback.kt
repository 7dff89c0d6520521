package flash

import concurrent.FutureCompleter

/** Completes [completer] when the screen flash UI was applied (kind 1). */
class CompleterCallback(private val completer: FutureCompleter, val kind: Int) : () -> Unit {
    override fun invoke() {
        completer.set(null)
    }
}
