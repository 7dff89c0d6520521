/*
 * Wraps the pending camera provider lookup: callers register a listener, then read the provider
 * wrapped as a CameraSession.
 */
package app.future

import androidx.camera.lifecycle.ProcessCameraProvider
import app.lifecycle.CameraSession
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/** The camera provider on its way (ProcessCameraProvider.getInstance). */
class ProviderFuture(private val future: ListenableFuture<ProcessCameraProvider>) {
    fun addListener(listener: Runnable, executor: Executor) = future.addListener(listener, executor)

    /**
     * Blocks until the lookup has finished.
     */
    fun get(): CameraSession = CameraSession(future.get())
}
