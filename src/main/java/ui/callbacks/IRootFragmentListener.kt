package ui.callbacks

/** The host of the auth screens: it is told which option the user picked. */
typealias IRootFragmentListener = IntCallback
