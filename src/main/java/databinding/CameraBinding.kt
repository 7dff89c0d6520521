package databinding

/** The camera screen's binding under the name its layout code uses. */
typealias CameraBinding = app.app.binding.CameraBinding
