package emoji

import android.content.Context
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat

/**
 * The emoji font loader that TaskRunnable kind 18 builds the typeface and metadata for (emoji2's
 * font-request loader, package-private in emoji2 1.2.0): its lock, the callback told of the result,
 * the font lookup and the clean-up.
 */
interface FontMetadataLoader {
    val lock: Any
    val callback: EmojiCompat.MetadataRepoLoaderCallback?
    val context: Context

    fun retrieveFontInfo(): FontsContractCompat.FontInfo

    fun cleanUp()
}
