package app.state

/** What a list screen shows: 0 its content, 1 that it loads, 2 that it has nothing to show. */
data class ScreenState(val kind: Int)
