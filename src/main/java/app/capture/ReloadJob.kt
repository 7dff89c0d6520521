package app.capture

import kotlinx.coroutines.delay

suspend fun RejectedSubFormsViewModel.reloadJob(fresh: Boolean) {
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
