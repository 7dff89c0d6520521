/*
 * Passes the binding's root to its base class and implements a bitmap callback with two methods.
 * One receives a GlideException and the other the loaded Bitmap.
 */
package app.ui.progress

import android.graphics.Bitmap
import android.view.View
import app.binding.CardBinding
import com.bumptech.glide.load.engine.GlideException
import f4.g_2
import g4.e_2
import k1.f0_2
import N3.a_2

// Hides the loading indicator once the image load ends either way.
class ImageLoadListener(val binding: CardBinding) : f0_2(binding.root),
    g_2<Bitmap> {
    override fun c(e: GlideException?, target: e_2<Bitmap>) {
        binding.firstView.visibility = View.GONE
    }

    /**
     * The resource may be null; it is never read, so the view is hidden either way.
     */
    override fun g(resource: Bitmap?, model: Any, dataSource: a_2) {
        binding.firstView.visibility = View.GONE
    }
}
