package app.metadata

import app.api.FormEvent
import app.model3.CaptureGroup
import app.model3.Metadata

/**
 * Answer of a catalog-item field (sub-form type 16): the catalog (id, name in text), the chosen
 * item (itemId, title), its path of metadata (options), the answers the field adds (selected,
 * hint), the catalog's download state, and where it was captured (minScore = latitude,
 * maxScore = longitude).
 */
data class MetadataPayload(
    val id: String,
    val text: String,
    val itemId: String,
    val title: String,
    val options: List<Metadata>,
    val selected: Boolean,
    val hint: String,
    val status: CaptureGroup,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val required: Boolean,
    val minScore: Double,
    val maxScore: Double
) : FormEvent {
    override val latitude: Double get() = minScore
    override val longitude: Double get() = maxScore
}
