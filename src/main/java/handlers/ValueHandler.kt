package handlers

/** A value handed to handlers. */
interface HandledValue

/** Takes values. */
interface ValueHandler {
    fun handle(value: HandledValue)
}
