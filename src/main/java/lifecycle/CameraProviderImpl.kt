package lifecycle

/** The process camera provider: its state is changed under [lock]. */
interface CameraProviderImpl {
    val lock: Any
}
