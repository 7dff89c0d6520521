package app.model

import android.net.Uri
import android.os.Parcelable
import app.api.FormEvent
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * One page (image file) of a document field: its file, an id of its own, the watermark text it was
 * rendered with, a caption and when it was added.
 */
@Parcelize
data class ErrorListenerState(
    val uri: Uri,
    val id: String = UUID.randomUUID().toString(),
    val text: String? = null,
    val caption: String? = null,
    val time: Long = System.currentTimeMillis(),
) : Parcelable

/**
 * The pages of a document field (sub-form types 7/9/11): the listed pages, where they belong, the
 * sub-form type (kind), how many pages it takes at most (max), whether pages are required
 * (capEnabled) and whether all max pages are (selectedAll); zoomLevel/currentLevel are the capture
 * position.
 */
data class SelectionState(
    val items: List<ErrorListenerState>,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val kind: Int,
    val max: Int,
    val capEnabled: Boolean,
    val selectedAll: Boolean,
    val zoomLevel: Double = 0.0,
    val currentLevel: Double = 0.0,
) : FormEvent {
    override val latitude: Double get() = zoomLevel
    override val longitude: Double get() = currentLevel
}
