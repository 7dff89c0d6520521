package app.capture

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/** One reload at a time: a stored list read before a newer reload is shown before it, not over it. */
suspend fun RejectedSubFormsViewModel.reloadJob(fresh: Boolean) = reloadLock.withLock {
    when (fresh) {
        true -> {
            // A fresh result is emitted even when empty.
            val result = rejectedSubFormsRepository.reportRejectedUrls()
            rejectedSubFormsFlow.emit(result)
        }

        else -> {
            val result = rejectedSubFormsRepository.syncRejectedUrls()
            delay(300)

            // An empty sync result is never emitted. reload(true) runs instead, after the 300 ms
            // wait.
            if (result.isNotEmpty())
                rejectedSubFormsFlow.emit(result)
            else
                reload(true)
        }
    }
}
