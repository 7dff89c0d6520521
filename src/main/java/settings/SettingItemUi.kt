package settings

/**
 * Equality compares all four fields, and value may be null.
 */
data class SettingItemUi(
    val id: SettingKey,
    val value: String?,
    val state: Int,
    val type: SettingType
)
