package app.command

import app.runtime.parseTimestamp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun PhotoEvidenceViewModel.delayedContactsLoader(
        delayMillis: Long
    ) {
        delay(delayMillis)

        photoEvidenceRepository.loadRecords().also { list ->
            // Records with a blank creation time are left out of pendingPhotos, but the
            // emitted list still includes them.
            val times = list.filter { !it.createAt.isBlank() }.map { it.createAt.parseTimestamp() }
            // The list is replaced on the main thread, so overlapping reloads don't mix their dates.
            withContext(dispatchers.main) {
                pendingPhotos.clear()
                pendingPhotos.addAll(times)
            }
            uploadStatusFlow.emit(list)
        }
    }
