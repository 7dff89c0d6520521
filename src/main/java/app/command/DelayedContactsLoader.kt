package app.command

import app.runtime.parseTimestamp
import kotlinx.coroutines.delay

suspend fun PhotoEvidenceViewModel.delayedContactsLoader(
        delayMillis: Long
    ) {
        delay(delayMillis)

        photoEvidenceRepository.loadRecords().also { list ->
            list.forEach {
                // Records with a blank creation time are left out of pendingPhotos, but the
                // emitted list still includes them.
                if (!it.createAt.isBlank()) {
                    pendingPhotos.add(it.createAt.parseTimestamp())
                }
            }
            uploadStatusFlow.emit(list)
        }
    }
