/*
 * Feeds each syncEventFlow value to a ChatListCollector and stays suspended while collection runs.
 */
package app.evidence

import app.forms.scan.ChatListCollector

internal class EventFlowCollector(private val fragment: PhotographicEvidenceFragment) {

    suspend fun collect() {
        fragment.viewModelInstance().syncEventFlow.collect(ChatListCollector(fragment))
    }

}
