package I6

import android.net.Uri

/** Builds the fetcher of a content uri. */
interface b_2 {
    fun A(uri: Uri): com.bumptech.glide.load.data.e_2
}
