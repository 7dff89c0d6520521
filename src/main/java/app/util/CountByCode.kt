package app.util

import androidx.room.util.performSuspending
import app.crashreport.ConfigFetcher
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import converters.SubFormStatusConverter

/** How many sub-forms of capture [captureId] the platform has received already (status SENT). */
suspend fun ConfigFetcher.countByCode(captureId: String): Int =
    performSuspending(store, true, false) { connection ->
        connection.prepare("SELECT COUNT(*) FROM CapturedSubForm WHERE captureId = ? AND status = ?").use {
            it.bindText(1, captureId)
            it.bindText(2, SubFormStatusConverter.toDbValue(SubFormStatus.SENT))
            if (it.step()) it.getLong(0).toInt() else 0
        }
    }
