/*
 * Nests one camera's Camera2 characteristics inside two small holder classes.
 */
package app.camera2

import android.hardware.camera2.CameraCharacteristics

/** A camera's Camera2 characteristics (characteristicsCompat.impl.characteristics). */
class Camera2InfoImpl(characteristics: CameraCharacteristics) {
    /**
     * Built once per instance, so every read shares this wrapper.
     */
    val characteristicsCompat = Compat(Impl(characteristics))

    class Compat(val impl: Impl)
    class Impl(val characteristics: CameraCharacteristics)
}
