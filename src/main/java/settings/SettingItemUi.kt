package settings

/**
 * Equality compares all four fields, and value may be null.
 */
data class SettingItemUi(
    @JvmField val id: SettingKey,
    @JvmField val value: String?,
    @JvmField val state: Int,
    @JvmField val type: SettingType
) {
    /** A row of the settings list: its default state ([icon]), default value ([title]), key and type. */
    constructor(icon: Int, title: String?, key: SettingKey, type: SettingType) : this(key, title, icon, type)
}
