package futures

/** Told how a future ended: its value, or the error. */
interface ResultCallback {
    fun onSuccess(value: Any?)
    fun onError(t: Throwable)
}
