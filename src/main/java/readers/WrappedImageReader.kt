package readers

/** The image reader a reader wraps (CameraX). */
typealias WrappedImageReader = androidx.camera.core.impl.ImageReaderProxy
