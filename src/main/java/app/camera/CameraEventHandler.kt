/*
 * Handles events for a CameraController, with kind choosing the branch. Kind 0 forwards camera
 * state into the controller's zoomState. Any other kind treats the value as a Surface rotation and
 * retargets the controller's image capture. That path rebuilds the capture's pending configuration
 * through a builder, writes the target rotation, swaps the target resolution on a quarter turn,
 * recomputes the active config and then flips the stored aspect ratio to match.
 */
package app.camera

import android.util.Rational
import android.util.Size
import android.view.Surface

import androidx.camera.core.impl.a0_2

import app.runtime.CameraState
import app.runtime.WatermarkViewModel
import app.support.LocaleUtils

import kotlin.math.abs

/**
 * Implemented as a plain function type so that it can be passed to both the orientation listener
 * and the observer.
 */
class CameraEventHandler(
    val owner: CameraController,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // A value that is not a CameraState throws here.
            0 -> owner.zoomState.postValue(value as CameraState)

            else -> {
                val targetRotation = value as Int
                // Rotations that arrive before run has built a capture are dropped.
                val imageCapture = owner.imageCapture ?: return

                // Defaults to Surface.ROTATION_0 when the value is unset, and serves below as the
                // reference for flipping the aspect ratio.
                val configuredRotation =
                    (imageCapture.config as a0_2).F(Surface.ROTATION_0)

                val currentRotation =
                    (imageCapture.config as a0_2).F(-1)

                // -1 is the default passed in and stands for an unset value. When the config
                // already holds the target rotation, nothing is done.
                if (currentRotation != -1 && currentRotation == targetRotation) return

                // The builder is seeded from pendingConfig rather than config, so earlier pending
                // edits carry over.
                val builder =
                    imageCapture.newBuilder(imageCapture.pendingConfig)
                        as WatermarkViewModel

                val builderConfig = builder.build() as a0_2
                val builderRotation = builderConfig.F(-1)

                val needsUpdate =
                    builderRotation == -1 ||
                            builderRotation != targetRotation

                if (needsUpdate) {
                    // Builder kinds 0 and 1 write the rotation under one key, and other kinds also
                    // write it under a second key.
                    when (builder.kind) {
                        0, 1 ->
                            builder.builder.o(
                                a0_2.D,
                                targetRotation,
                            )

                        else -> {
                            builder.builder.o(
                                a0_2.D,
                                targetRotation,
                            )
                            builder.builder.o(
                                a0_2.E,
                                targetRotation,
                            )
                        }
                    }
                }

                // A quarter turn swaps the target resolution's width and height
                if (
                    builderRotation != -1 &&
                    targetRotation != -1 &&
                    builderRotation != targetRotation
                ) {
                    // Example: going from 90 to 0 degrees gives a delta of 90, so 1920x1080
                    // becomes 1080x1920. Going from 0 to 180 gives 180 % 180 = 0, so the size is
                    // kept.
                    val delta =
                        LocaleUtils.rotationToDegrees(builderRotation) -
                            LocaleUtils.rotationToDegrees(targetRotation)

                    if (abs(delta) % 180 == 90)
                    {
                        val resolution =
                            builderConfig.j(
                                a0_2.G,
                                null,
                            ) as Size?

                        resolution?.let {
                            builder.builder.o(
                                a0_2.G,
                                Size(
                                    it.height,
                                    it.width
                                ),
                            )
                        }
                    }
                }

                // The pending config is replaced first. With a current camera the active config is
                // then recomputed, and without one the pending config becomes active directly.
                imageCapture.pendingConfig =
                    builder.build()

                imageCapture.currentCamera()
                    ?.let { camera ->
                        imageCapture.config =
                            imageCapture.computeConfig(
                                camera.m(),
                                imageCapture.defaults,
                                imageCapture.sensorInfo,
                            )
                    }
                    ?: run {
                        imageCapture.config =
                            imageCapture.pendingConfig
                    }

                // The difference is measured against the rotation read before this change. A
                // difference of 90 or 270 inverts the ratio, so 4/3 becomes 3/4, and otherwise an
                // equal Rational is stored.
                imageCapture.aspectRatio?.let {
                    val diff =
                        abs(
                            LocaleUtils.rotationToDegrees(targetRotation) -
                                    LocaleUtils.rotationToDegrees(configuredRotation)
                        )

                    imageCapture.aspectRatio =
                        if (
                            diff == 90 || diff == 270
                        ) {
                            Rational(
                                it.denominator,
                                it.numerator,
                            )
                        } else {
                            Rational(
                                it.numerator,
                                it.denominator,
                            )
                        }
                }
            }
        }
    }
}
