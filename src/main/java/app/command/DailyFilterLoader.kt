/*
 * After a half-second pause, loads the photo evidence records, keeps those created on the selected
 * day, and emits that list on uploadStatusFlow.
 */
package app.command

import app.runtime.toEpochMillis
import app.runtime.toLocalDateTime
import kotlinx.coroutines.delay
import java.time.LocalDateTime

suspend fun PhotoEvidenceViewModel.dailyFilterLoader(
        selectedDate: LocalDateTime
    ) {
        // The pause comes before loading, so each call emits at least 500 ms after it starts.
        delay(500L)

        uploadStatusFlow.emit(
            photoEvidenceRepository.loadRecords()
                .filter { item ->
                    val itemDate = item.createAt
                        .toEpochMillis()
                        .toLocalDateTime()

                    // A record matches when its date falls on the same day
                    // as selectedDate.
                    selectedDate.toLocalDate() == itemDate.toLocalDate()
                }
        )
    }
