package C

/** CameraX's camera state under its shortened name. */
typealias d_2 = androidx.camera.core.CameraState

/** The kinds of camera state (OPEN, CLOSED, ...) under their shortened name. */
typealias q_2 = androidx.camera.core.CameraState.Type
