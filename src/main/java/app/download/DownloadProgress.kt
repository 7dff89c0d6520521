/*
 * Carries a progress value, control id, integer state and an optional EvidenceError.
 */
package app.download

import com.solbeno.domain.models.error.EvidenceError

data class DownloadProgress(
    val progress: Double,
    val controlId: Long,
    val state: Int,
    val error: EvidenceError?,
)
