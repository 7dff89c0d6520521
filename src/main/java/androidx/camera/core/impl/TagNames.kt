package androidx.camera.core.impl

/** The tags of a capture (CameraX's TagBundle); [b] holds none. */
class G0_2(tags: Map<String, Any?>) : TagBundle(tags) {
    companion object {
        @JvmField
        val b: G0_2 = G0_2(emptyMap())
    }
}
