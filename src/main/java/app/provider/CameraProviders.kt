/*
 * Wraps CameraX's process-wide camera provider future in a ProviderFuture for the camera code.
 */
package app.provider

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import app.future.ProviderFuture

/** Where the camera provider comes from. */
object CameraProviders {
    @JvmStatic
    fun getInstance(context: Context): ProviderFuture = ProviderFuture(ProcessCameraProvider.getInstance(context))
}
