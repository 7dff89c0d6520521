package cameramanager

import android.hardware.camera2.CameraManager

/** Hands camera availability changes to the wrapped callback. */
class AvailabilityCallbackWrapper(val callback: CameraManager.AvailabilityCallback)
