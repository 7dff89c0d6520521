package f4

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide request listener told only of the outcome: c when the load failed, g when the resource is
 * ready. Glide goes on to show the resource or the error placeholder itself.
 */
interface g_2<R> : RequestListener<R> {
    fun c(e: GlideException?, target: Target<R>)

    fun g(resource: R?, model: Any, dataSource: DataSource)

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>, isFirstResource: Boolean): Boolean {
        c(e, target)
        return false
    }

    override fun onResourceReady(resource: R & Any, model: Any, target: Target<R>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        g(resource, model, dataSource)
        return false
    }
}
