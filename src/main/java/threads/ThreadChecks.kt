package threads

/** Thread checks of CameraX. */
typealias ThreadChecks = androidx.camera.core.impl.utils.Threads
