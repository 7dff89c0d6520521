package app.bridge

/** A TextureView preview: its pending surface request. */
interface TextureViewProvider {
    val surfaceRequest: camera.SurfaceRequest
}
