package app.tasks

import android.content.Context
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import java.util.concurrent.ThreadPoolExecutor

// DispatchTask kind 8: the background load of the default emoji font.

/** Finds the default emoji font provider (DefaultEmojiCompatConfig.create). */
typealias FontProvider = androidx.emoji2.text.DefaultEmojiCompatConfig

typealias MetadataLoader = EmojiCompat.MetadataRepoLoader

/** The background loader of the default emoji font (package-private in emoji2 1.2.0). */
interface FontLoader {
    val context: Context
}

/** Hands the load's result on to [callback] and then shuts the loading [executor] down. */
class ResultCallbackImpl(
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor,
) : EmojiCompat.MetadataRepoLoaderCallback() {
    override fun onLoaded(metadataRepo: MetadataRepo) {
        try {
            callback.onLoaded(metadataRepo)
        } finally {
            executor.shutdown()
        }
    }

    override fun onFailed(throwable: Throwable?) {
        try {
            callback.onFailed(throwable)
        } finally {
            executor.shutdown()
        }
    }
}
