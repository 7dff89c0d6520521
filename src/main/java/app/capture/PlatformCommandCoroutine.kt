/*
 * Collects host's platform command actions through a ChatListCommandCollector wrapping a
 * CommandStateCollector.
 */
package app.capture

import app.adapter.ChatListCommandCollector
import app.collect.CommandStateCollector

suspend fun platformCommandCoroutine(host: RemoteSource) {
    host.platformApi.platformCommandActions.collect(ChatListCommandCollector(CommandStateCollector(host, 24), 5))
}
