package app.util

/**
 * A catalog the platform assigns to a control of a form (ACTCATFORM, message
 * "formId,subFormId,order,catalogId,levels"): the control is the one at [order] of [subFormId].
 */
data class CatalogAssignment(val formId: Long, val subFormId: Long, val order: Int, val catalogId: Long, val levels: Int)

object CatalogUtils {
    /** The assignment in [message], or null when it has not five numeric fields. */
    @JvmStatic
    fun parse(message: String?): CatalogAssignment? {
        val parts = message?.split(",")?.map { it.trim() } ?: return null
        if (parts.size < 5) return null
        return CatalogAssignment(
            parts[0].toLongOrNull() ?: return null,
            parts[1].toLongOrNull() ?: return null,
            parts[2].toIntOrNull() ?: return null,
            parts[3].toLongOrNull() ?: return null,
            parts[4].toIntOrNull() ?: return null,
        )
    }
}
