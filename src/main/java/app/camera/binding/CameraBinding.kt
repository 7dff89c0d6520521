package app.camera.binding

/** The camera screen's binding under the name its buttons' listener uses. */
typealias CameraBinding = app.app.binding.CameraBinding
