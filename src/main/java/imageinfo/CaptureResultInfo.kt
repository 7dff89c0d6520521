package imageinfo

/** The image information of a frame taken from a capture result (CameraX). */
typealias CaptureResultInfo = androidx.camera.core.internal.CameraCaptureResultImageInfo
