package lists

/** A list adapter that hands row clicks to [payload] (the screen's callback or listener for its rows). */
interface ListenerAdapter {
    val payload: Any?
}
