package app.lifecycle

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.camera2.Camera2InfoImpl
import app.runtime.CameraSelectors
import app.runtime.ImageOutputOptions
import app.runtime.ZoomState

/** The camera provider: binds the use cases of a view port to a camera for a lifecycle. */
class CameraSession(private val provider: ProcessCameraProvider) {
    fun unbindAll() = provider.unbindAll()

    /** viewPort.option holds the use cases (app.runtime.ImageCapture stands for its use case). */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelectors, viewPort: ImageOutputOptions): PreviewHolder {
        val group = UseCaseGroup.Builder()
        (viewPort.option as List<*>).forEach { useCase ->
            group.addUseCase(useCase as? UseCase ?: (useCase as app.runtime.ImageCapture).useCase)
        }
        return PreviewHolder(provider.bindToLifecycle(owner, selector.selector, group.build()))
    }
}

/** A bound camera: its control (zoom, torch, focus) and its information. */
class PreviewHolder(val camera: Camera) {
    val boundCamera = BoundCamera(camera)
    val cameraControl: CameraControl get() = camera.cameraControl
}

class BoundCamera(camera: Camera) {
    val cameraInfo = CameraInfoView(camera.cameraInfo)
    val cameraControl: CameraControl = camera.cameraControl
}

/** The camera information as the controller reads it: [a] its state, [b] its zoom, [f] its Camera2 side. */
class CameraInfoView(private val info: CameraInfo) {
    val a = Holder { LiveDataView(info.cameraState) { it } }
    val b = ZoomHolder { LiveDataView(info.zoomState) { state -> state?.let { ZoomState(it) } } }

    @androidx.annotation.OptIn(ExperimentalCamera2Interop::class)
    fun f(): Any = Camera2InfoImpl(Camera2CameraInfo.extractCameraCharacteristics(info))

    class Holder(private val data: () -> LiveDataView<*>) {
        fun a() = data()
    }

    class ZoomHolder(private val data: () -> LiveDataView<*>) {
        fun l() = data()
    }
}

/** A LiveData: [d] its value (mapped), [e] observes it for owner. */
class LiveDataView<T>(private val live: LiveData<T>, private val map: (T?) -> Any?) {
    fun d(): Any? = map(live.value)

    fun e(owner: LifecycleOwner, observer: Observer<Any?>) = live.observe(owner) { observer.onChanged(it) }
}
