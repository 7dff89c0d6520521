/*
 * Marks one form as COMPLETE and then asks the owner to sync it. First it refreshes the log
 * repository with the local form count. If the scope was cancelled by then, it returns before the
 * status changes. When the OnlyByWifi setting is 1 and the network is not WIFI, the form stays
 * COMPLETE and is not synced.
 */
package app.worker

import app.solbeno.util.getSetting
import settings.SettingKey
import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class CompletedFormSyncer(
    private val owner: FormSyncManager,
    private val scope: CoroutineScope,
    private val formId: String
) {
    suspend fun sync() {
        val count = owner.formLocalDataSource.count()
        owner.logRepository.update(count)

        // Stop here if the scope was cancelled in the meantime
        if (!scope.isActive) return

        owner.formLocalDataSource.updateStatus(FormStatus.COMPLETE, formId)

        if (getSetting(SettingKey.OnlyByWifi, 0) == 1) {
            if (owner.captureState.networkType != NetworkType.WIFI) return
            owner.syncFormById(formId)
            return
        }

        owner.syncFormById(formId)
    }
}
