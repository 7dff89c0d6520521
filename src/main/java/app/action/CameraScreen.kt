package app.action

/** The photo camera screen (tap to focus, pinch to zoom) under the name TouchHandler and ActionHandler use. */
internal typealias CameraScreen = PhotoFragment
