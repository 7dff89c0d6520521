/*
 * View, theme and image helpers for the screens. The visibility helpers all route through
 * showView, hideGone and makeInvisible, and several other members are alternative names for the
 * same calls. Theme colours are resolved from attributes, images are loaded through a Glide
 * request taken from the application's component, and drawable bitmaps are memoised in BitmapCache
 * under their resource id. The suspend helpers either dismiss a dialog on the main thread or poll
 * its isShowing state every 50 ms.
 */
package app.ui.util

import app.support.LazyFactory

import app.ui.startup.BaseApplication

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import imaging.BitmapUtils

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import cache.BitmapCache

import base.BaseDialogFragment as BaseFragment

object ViewUtils {
    /** The colour the theme of [context] gives [attr]. */
    fun resolveThemeColor(context: android.content.Context, attr: Int): Int = app.util3.AppUtils.resolveThemeColor(context, attr)


    /**
     * Each option set is built on first use from LazyFactory and reused afterwards;
     * loadImageIntoView casts it to RequestOptions.
     */
    private val fullSizeOptions by lazy(LazyFactory(7))
    private val thumbnailOptions by lazy(LazyFactory(8))

    // Dismisses a showing dialog on the main thread, where it closes at once: a loop on another
    // thread polling its state may never see it close.
    suspend fun awaitDialogDismissed(dialogFragment: DialogFragment?) = withContext(Dispatchers.Main) {
        // Does nothing for a null fragment or a dialog that is not showing.
        if (dialogFragment?.dialog?.isShowing == true) dialogFragment.dismissAllowingStateLoss()
    }

    // Waits the given time, then polls until the dialog is showing.
    suspend fun BaseFragment?.delayThenAwaitDialog(ms: Long) {
        delay(ms)
        while (this?.dialog?.isShowing != true) delay(50L)
        suspendCancellableCoroutine<Unit> { continuation ->
            while (true) {
                if (this?.dialog?.isShowing == true) {
                    if (continuation.isActive) {
                        continuation.resume(Unit, null)
                        continuation.cancel()
                    }
                    continuation.invokeOnCancellation(DialogDismissCallback(this, continuation))
                    break
                }
            }
        }
    }

    /**
     * Disabled views are drawn at 70% opacity; a null receiver is a no-op.
     */
    fun View?.setViewEnabledAlpha(enabled: Boolean) {
        this?.alpha = if (enabled) 1f else 0.7f
        this?.isEnabled = enabled
    }

    /**
     * The JVM name keeps this from clashing with the extension above, which compiles to the same
     * (View, boolean) signature.
     */
    @JvmName("setEnabledAlpha")
    fun setViewEnabledAlpha(view: View?, enabled: Boolean) = view.setViewEnabledAlpha(enabled)

    /** Drops the focus of every view under [view] (or of [view] itself). */
    fun clearAllFocus(view: View) = if (view is ViewGroup) view.clearAllFocus() else view.clearFocus()

    /**
     * JvmStatic lets Java callers write ViewUtils.hideGone without going through INSTANCE.
     */
    @JvmStatic
    fun hideGone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun makeInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setVisibleOrInvisible(view: View?, visible: Boolean) {
        // Invisible keeps the view's layout space, whereas setVisibleOrGone removes it.
        if (visible) showView(view) else makeInvisible(view)
    }

    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setVisibleOrGone(view: View?, visible: Boolean) {
        if (visible) showView(view) else hideGone(view)
    }

    /**
     * Renamed on the JVM because it has the same (Context, int) signature as resolveThemeColor
     * above.
     */
    @JvmName("resolveThemeColorOf")
    fun Context.resolveThemeColor(attr: Int): Int {
        val typedValue = TypedValue()
        theme.resolveAttribute(attr, typedValue, true)
        val resId = typedValue.resourceId
        // An attribute that points to a colour resource is loaded through ContextCompat; one
        // holding a literal colour has resourceId 0 and its value in data.
        return if (resId != 0) ContextCompat.getColor(this, resId) else typedValue.data
    }

    /**
     * Recurses depth-first and clears only the non-group leaves; the groups themselves never get
     * clearFocus.
     */
    fun ViewGroup.clearAllFocus() {
        children.forEach { child ->
            if (child is ViewGroup) child.clearAllFocus() else child.clearFocus()
        }
    }

    fun ImageView.loadImageIntoView(
        imageUri: String,
        loadFullImage: Boolean = false,
        cropImage: Boolean = true
    ) {
        // Cropping shrinks the requested size by 1.3, e.g. a 260×130 view requests 200×100.
        val options = (if (loadFullImage) fullSizeOptions else thumbnailOptions) as RequestOptions
        val imageWidth: Number = if (cropImage) width / 1.3 else width
        val imageHeight: Number = if (cropImage) height / 1.3 else height
        (context?.applicationContext as? BaseApplication)
            ?.lazyComponent
            ?.value
            ?.asDrawable()
            ?.load(imageUri)
            ?.override(imageWidth.toInt(), imageHeight.toInt())
            ?.apply(options)
            ?.transition(DrawableTransitionOptions.withCrossFade(400))
            ?.signature(ObjectKey(System.currentTimeMillis()))
            ?.into(this)
    }

    /**
     * Alias of getCachedBitmap.
     */
    fun getCachedDrawableBitmap(context: Context?, resourceId: Int): Bitmap? = getCachedBitmap(context, resourceId)

    /** Suspends until [dialogFragment]'s dialog is no longer showing (it is not dismissed here). */
    suspend fun awaitDismiss(dialogFragment: DialogFragment?) {
        // Returns at once for a null fragment or a dialog already closed.
        while (dialogFragment?.dialog?.isShowing == true) delay(50L)
    }

    /**
     * Cache key is the resource id as text; on a miss the drawable is converted, stored and
     * returned, and a null context on a miss gives null.
     */
    fun getCachedBitmap(context: Context?, resourceId: Int): Bitmap? {
        val imageCache = BitmapCache.getInstance()
        val cacheKey = resourceId.toString()
        val cachedBitmap = imageCache.memoryCache?.get(cacheKey)
        return if (cachedBitmap == null) {
            context?.let { ContextCompat.getDrawable(it, resourceId) }?.let { drawable ->
                BitmapUtils.drawableToBitmap(drawable)?.let { bitmap ->
                    imageCache.addBitmap(resourceId.toString(), bitmap)
                    bitmap
                }
            }
        } else {
            cachedBitmap
        }
    }

    /** The names the activities screens use for the helpers above. */
    fun hide(view: View?) = hideGone(view)

    fun setVisible(view: View?, visible: Boolean) = setVisibleOrGone(view, visible)

    /**
     * Uses the system display density and truncates, e.g. 10 dp at density 2.625 gives 26 px.
     */
    fun dpToPx(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Despite its name, it dismisses the dialog through awaitDialogDismissed rather than waiting
     * for it to close.
     */
    suspend fun awaitClose(dialogFragment: DialogFragment?) = awaitDialogDismissed(dialogFragment)

    /** The colour the theme attribute attr holds (07: the upload rows). */
    fun resolveColor(context: Context, attr: Int): Int = context.resolveThemeColor(attr)
}
