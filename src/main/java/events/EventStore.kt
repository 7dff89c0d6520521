package events

import sync.CriticalBlock

/** Runs store work under the store's lock. */
interface EventStore {
    fun runGuarded(block: CriticalBlock): Any?
}
