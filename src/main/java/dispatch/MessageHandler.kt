package dispatch

/** The Handler TaskRunnable kind 21 sends its empty message to. */
typealias MessageHandler = android.os.Handler
