package processing

/** An image processor that TaskRunnable kind 16 stops. */
interface ImageProcessor {
    var stopped: Boolean

    fun update()
}
