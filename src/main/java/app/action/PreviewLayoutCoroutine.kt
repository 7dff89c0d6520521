/*
 * Lays out the camera screen for each insets value and then starts the preview. The insets
 * argument is never read: spacer heights are read from the container again on every call, and
 * nothing runs while the fragment has no cameraInfo. Ratio 2 fills the screen. Any other ratio
 * sizes the preview from the back camera resolution and may move the controls below it.
 * startPreview is requested before the fragment becomes the controller's callback.
 */
package app.action

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import databinding.CameraBinding
import display.ScreenUtils
import java.util.Locale

class PreviewLayoutCoroutine(
    val fragment: PhotoFragment,
    val binding: CameraBinding,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(insets: Any?) {
        val fragment = fragment
        fragment.cameraInfo?.let {
            binding.overlay.visibility = View.INVISIBLE
            // #66000000 is ARGB, so the hidden overlay gets black at partial opacity.
            val parseColor = Color.parseColor("#66000000")
            binding.overlay.setBackgroundColor(parseColor)
            // Quality is handed to the controller on every layout pass, before startPreview below.
            fragment.controller?.qualityLevel = it.quality
            val topSpacer = binding.topSpacer
            val topSpaceHeight = binding.container.topSpaceHeight
            // Params are edited and then reassigned, because setting layoutParams makes the view
            // request a new layout.
            val spacerParams = topSpacer.layoutParams as ViewGroup.MarginLayoutParams
            spacerParams.topMargin = topSpaceHeight
            topSpacer.layoutParams = spacerParams
            // Ratio 2 fills the whole screen: aspect ratio 0, size equal to the screen and no top
            // or bottom margin.
            if (it.ratio == 2) {
                fragment.binding?.let { cameraBinding ->
                    cameraBinding.aspectRatioLayout.apply {
                        setAspectRatio(0f)
                        val size = ScreenUtils.getScreenSize(cameraBinding.container.context)
                        val params = layoutParams as FrameLayout.LayoutParams
                        params.width = size.width
                        params.height = size.height
                        params.bottomMargin = 0
                        params.topMargin = 0
                        setLayoutParams(params)
                    }
                }
            } else {
                // f is height over width of the back resolution: 0.75 for 4000x3000.
                val f = it.backResolution.height.toFloat() / it.backResolution.width
                // Despite its name this is the preview height in pixels, screen width divided by
                // f: 1080 / 0.75 = 1440.
                val screenWidth = (ScreenUtils.getScreenSize(fragment.requireActivity()).width / f).toInt()
                fragment.binding?.let { cameraBinding ->
                    cameraBinding.aspectRatioLayout.apply {
                        setAspectRatio(f)
                        val container = cameraBinding.container
                        val size = ScreenUtils.getScreenSize(container.context)
                        val topSpace = container.topSpaceHeight
                        val bottomSpace = container.bottomSpaceHeight
                        // With 3 px per dp, topSpace 100, bottomSpace 50 and the 1440 above: 195 +
                        // 100 + 1440 + 50 = 1785.
                        val topY = ScreenUtils.dpToPx(65) + topSpace + screenWidth + bottomSpace
                        // Room left below that point; on a 2400 px tall screen it is 2400 - 1785 =
                        // 615.
                        val bottomSpaceResult = size.height - topY

                        val params = layoutParams as FrameLayout.LayoutParams

                        params.topMargin = ScreenUtils.dpToPx(65) + topSpace
                        val minControlsHeight = ScreenUtils.dpToPx(100)
                        val controls = cameraBinding.controls
                        // Controls are centred in the leftover room minus their own 100dp: (615 -
                        // 300) / 2 = 157, giving a top margin of 1785 - 50 + 157 = 1892.
                        if (bottomSpaceResult > minControlsHeight) {
                            val margin = (bottomSpaceResult - ScreenUtils.dpToPx(100)) / 2
                            val controlsParams = controls.layoutParams as FrameLayout.LayoutParams
                            controlsParams.gravity = Gravity.NO_GRAVITY
                            controlsParams.topMargin = topY - bottomSpace + margin
                            controls.layoutParams = controlsParams
                        } else {
                            // These shadow topY and bottomSpaceResult for the rest of the branch
                            // and leave out the 65dp offset.
                            val topY = topSpace + screenWidth + bottomSpace
                            val bottomSpaceResult = size.height - topY
                            val pulgadas = fragment.context?.let { mContext ->
                                val metrics = mContext.resources.displayMetrics
                                val ancho = ScreenUtils.getScreenSize(mContext).width
                                val alto = ScreenUtils.getScreenSize(mContext).height

                                val valorAncho = ancho / metrics.xdpi
                                val valorAlto = alto / metrics.ydpi
                                val diagonal = Math.sqrt(Math.pow(valorAncho.toDouble(), 2.0) + Math.pow(
                                    valorAlto.toDouble(), 2.0))
                                "%.1f".format(Locale.US, diagonal).toDouble()
                            } ?: 0.0
                            // Below 5.5 inches, and also with no context (0.0), the preview drops
                            // the 65dp offset and sits right under the top space.
                            if (pulgadas < 5.5) {
                                params.topMargin = topSpace
                            }
                            // Otherwise the controls keep their current position; the 50 is
                            // compared in raw pixels.
                            if (bottomSpaceResult > ScreenUtils.dpToPx(100) && bottomSpace > 50) {
                                val margin = (bottomSpaceResult - ScreenUtils.dpToPx(100)) / 2
                                val controlsParams = controls.layoutParams as FrameLayout.LayoutParams
                                controlsParams.gravity = Gravity.NO_GRAVITY
                                controlsParams.topMargin = (topY - bottomSpace) + margin
                                controls.layoutParams = controlsParams
                            }
                        }
                        // Applies the top margin chosen in whichever branch ran.
                        layoutParams = params
                    }
                }
            }
            // The preview starts only when both fragment.binding and controller exist. It uses the
            // back resolution and the view lifecycle owner.
            fragment.binding?.let { cameraBinding ->
                val preview = cameraBinding.previewView
                fragment.controller?.startPreview(
                    it.backResolution, fragment.viewLifecycleOwner, preview
                )
            }
            fragment.controller?.callback = fragment
        }
    }
}
