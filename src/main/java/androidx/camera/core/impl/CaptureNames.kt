package androidx.camera.core.impl

import java.net.URL

/** The answer of a log upload: its HTTP status, where to send it again (a redirect) and how long to wait. */
data class F_2(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)

/** Submits a still capture; [b] hands it the callback that completes with its result. */
fun interface M_2 {
    fun b(callback: camera.StillCaptureCallback)
}
