package app.resolution

import android.util.Size
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionStrategy

/** The picture aspect ratio the capture looks for: 0 is 4:3, 1 is 16:9 (falling back to the other). */
fun AspectRatioFilter(ratio: Int): AspectRatioStrategy =
    if (ratio == 1) AspectRatioStrategy.RATIO_16_9_FALLBACK_AUTO_STRATEGY else AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY

/** The picture size the capture looks for, with a ResolutionStrategy fallback rule (0: none). */
fun SizeFilter(size: Size, fallbackRule: Int): ResolutionStrategy = ResolutionStrategy(size, fallbackRule)

fun ResolutionSelector(aspectRatio: AspectRatioStrategy, size: ResolutionStrategy): androidx.camera.core.resolutionselector.ResolutionSelector =
    androidx.camera.core.resolutionselector.ResolutionSelector.Builder()
        .setAspectRatioStrategy(aspectRatio)
        .setResolutionStrategy(size)
        .build()
