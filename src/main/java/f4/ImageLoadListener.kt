/*
 * Narrows Glide's bitmap request callbacks to two shorter methods and returns false from both, so
 * Glide still sets the resource or error on the target itself.
 */
package f4

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** A Glide listener for bitmap loads told of the outcome (the signature field's stored image). */
interface ImageLoadListener : RequestListener<Bitmap> {
    fun onLoadFailed(e: GlideException?, target: Target<Bitmap>)

    fun onResourceReady(resource: Any?, model: Any, dataSource: DataSource)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        onLoadFailed(e, target)
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The target and the first-resource flag are dropped here; only the resource, model and
        // data source pass on.
        onResourceReady(resource, model, dataSource)
        return false
    }
}
