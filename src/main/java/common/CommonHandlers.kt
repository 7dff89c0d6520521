package common

import androidx.camera.core.impl.ImageReaderProxy

/** A handler of several kinds of calls: analytics events, and its registered [entries]. */
interface CompositeHandler : analytics.AnalyticsEventReceiver {
    val entries: Any
}

/** Tells [listener] about new images as images of [owner] (kind 5: a wrapping image reader). */
class ListenerBridge(
    @JvmField val kind: Int,
    @JvmField val owner: ImageReaderProxy,
    @JvmField val listener: ImageReaderProxy.OnImageAvailableListener,
) : ImageReaderProxy.OnImageAvailableListener {
    override fun onImageAvailable(imageReader: ImageReaderProxy) = listener.onImageAvailable(owner)
}
