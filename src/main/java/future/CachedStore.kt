package future

/** The process camera provider, once CameraX is initialised. */
typealias CachedStore = com.google.common.util.concurrent.ListenableFuture<androidx.camera.lifecycle.ProcessCameraProvider>
