package camera

/** What the media picker may show: images only, or no restriction. */
sealed class CameraModeBase

object CameraMode : CameraModeBase()

object CameraModeNone : CameraModeBase()
