package app.worker

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to the photo uploader of the form captures. tag 0: upload progress, the screens reload;
 * tag 1: every photo of a sub-form is stored (a Pair of capture id and sub-form id), the sub-form
 * itself is uploaded; tag 2: a transfer ended, the count of forms waiting is refreshed.
 */
class FormFlowCollector(private val owner: FormSyncManager, private val tag: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> owner.eventFlow.emit(Unit)
            1 -> {
                val (captureId, subFormId) = value as Pair<*, *>
                owner.runSyncJob(captureId as String, subFormId as Long)
            }
            else -> IntervalCounterUpdater(owner).update()
        }
    }
}
