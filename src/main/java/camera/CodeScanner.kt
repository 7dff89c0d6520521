package camera

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.solbeno.codescanner.models.Code
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import logging.Logger
import java.util.concurrent.Executors

/**
 * Reads codes from the back camera: CameraX shows the preview and hands the frames to ML Kit's
 * barcode scanner. Mode 0 reads QR codes, any other mode every format. Each code read stops the
 * scanning (setScanning(true) resumes it) and goes to [callback].
 */
class CodeScanner(private val context: Context, var callback: ((Code) -> Unit)?) {

    /** The camera once bound (for tap-to-focus). */
    var camera: Camera? = null
        private set

    @Volatile
    private var scanning = true

    @Volatile
    private var mode = 0

    private val qrScanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build())
    private val anyScanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build())
    private val executor = Executors.newSingleThreadExecutor()

    fun setScanning(enabled: Boolean) {
        scanning = enabled
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /** Binds preview and analysis to the lifecycle of [previewView]'s screen; [scope]'s end releases the scanner. */
    fun startCamera(scope: CoroutineScope, previewView: PreviewView) {
        val owner = previewView.findViewTreeLifecycleOwner() ?: return
        // CameraX that can't start (no camera implementation) throws here rather than in the future.
        val providerFuture = runCatching { ProcessCameraProvider.getInstance(context) }
            .onFailure { Logger.error(it, "The camera could not be started") }.getOrNull() ?: return
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                    .also { it.setAnalyzer(executor, ::analyze) }
                provider.unbindAll()
                camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                Logger.error(e, "The camera could not be started")
            }
        }, ContextCompat.getMainExecutor(context))
        scope.coroutineContext[Job]?.invokeOnCompletion {
            camera = null
        }
    }

    /** Frees the analysis thread and both detectors; called once when the owner is destroyed. */
    fun release() {
        camera = null
        executor.shutdown()
        qrScanner.close()
        anyScanner.close()
    }

    private fun analyze(frame: ImageProxy) {
        val image = frame.image
        if (!scanning || image == null) {
            frame.close()
            return
        }
        val scanner = if (mode == 0) qrScanner else anyScanner
        scanner.process(InputImage.fromMediaImage(image, frame.imageInfo.rotationDegrees))
            .addOnSuccessListener { barcodes ->
                val barcode = barcodes.firstOrNull { !it.rawValue.isNullOrEmpty() }
                if (barcode != null && scanning) {
                    scanning = false
                    callback?.invoke(Code(barcode.rawValue!!, barcode.valueType, barcode.format))
                }
            }
            .addOnFailureListener { Logger.error(it, "Barcode scan failed") }
            .addOnCompleteListener { frame.close() }
    }
}
