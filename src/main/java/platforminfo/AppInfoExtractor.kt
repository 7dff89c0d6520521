package platforminfo

/** Which value of the app is reported: 11 target SDK, 12 minimum SDK, 13 device type, other the installer. */
class AppInfoExtractor(@JvmField val kind: Int)
