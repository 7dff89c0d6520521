package callbacks

/** Work handed to a camera control, run when the control gets to it. */
fun interface TaskCallback {
    fun run()
}
