package settings

/** How a settings row shows: SOS delay and language pick from a list, switches turn on and off, labels open something. */
enum class SettingType {
    Sos,
    Switch,
    Language,
    Label
}
