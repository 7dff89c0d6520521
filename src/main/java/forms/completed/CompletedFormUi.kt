/*
 * UI model of a completed form, with sent and total counts and a sendOverWifi flag, reported to
 * FormUi with a fixed type of 3. equals, hashCode and toString are written by hand over every
 * property, type included. Two instances with the same field values are therefore equal and hash
 * alike.
 */
package forms.completed

import app.api.FormUi
import com.solbeno.domain.models.forms.FormStatus

class CompletedFormUi(override val id: Long,
                      val name: String,
                      val description: String,
                      override val status: FormStatus,
                      val captureId: String,
                      val sent: Int,
                      val total: Int,
                      val sendOverWifi: Boolean) : FormUi {

        override val type: Int = 3

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompletedFormUi) return false
            return id == other.id && name == other.name && description == other.description && status == other.status && type == other.type && captureId == other.captureId && sent == other.sent && total == other.total && sendOverWifi == other.sendOverWifi
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + description.hashCode()
            result = 31 * result + status.hashCode()
            // type is 3 for every instance, so it shifts all hashes by the same step and never
            // tells two instances apart.
            result = 31 * result + type
            result = 31 * result + captureId.hashCode()
            result = 31 * result + sent
            result = 31 * result + total
            result = 31 * result + sendOverWifi.hashCode()
            return result
        }

        override fun toString(): String = "CompletedFormUi(id=$id, name=$name, description=$description, status=$status, type=$type, captureId=$captureId, sent=$sent, total=$total, sendOverWifi=$sendOverWifi)"
}
