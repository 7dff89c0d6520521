package ui.photoevidence

/**
 * Modelo de UI para una Evidencia Fotográfica.
 */
data class PhotoEvidenceUi(
    val id: String,
    val observation: String,
    val createAt: String,
    val uploadedBytes: String,
    val completed: Int,
    val status: String,
    val type: Int
)
