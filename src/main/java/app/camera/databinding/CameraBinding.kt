package app.camera.databinding

/** The camera screen's binding under the name the camera-state handler uses. */
typealias CameraBinding = app.app.binding.CameraBinding
