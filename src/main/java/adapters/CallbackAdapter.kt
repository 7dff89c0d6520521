package adapters

/** A list adapter that hands row clicks to [primaryListener] (the screen's callback for its rows). */
interface CallbackAdapter {
    val primaryListener: Any?
}
