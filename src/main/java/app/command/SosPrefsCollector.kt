/*
 * Keeps lastUpdateStatus at the latest non-blank sync status; null or blank values leave it
 * unchanged.
 */
package app.command

suspend fun PhotoEvidenceViewModel.sosPrefsCollector() {
        syncPhotoService.observeSyncStatus().collect { status ->
            status?.takeIf { it.isNotBlank() }?.let { nextStatus ->
                lastUpdateStatus = nextStatus
            }
        }
    }
