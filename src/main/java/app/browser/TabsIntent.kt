package app.browser

/** A VIEW intent set up as a Chrome custom tab ([intent] is started as it is). */
class TabsIntent(@JvmField val intent: android.content.Intent)
