/*
 * Inflates the main_view layout into a MainViewBinding, optionally attaching it to the parent, and
 * resolves each child view by id through ViewLookup. Any missing view aborts with a
 * NullPointerException naming the resource, and the found views go to the binding constructor in a
 * fixed order.
 */
package app.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MainViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import views.ViewLookup

object MainViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> MainViewBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainViewBinding {
        // Inflating with attach false and adding the view by hand returns the layout root rather
        // than the parent, which the cast at the return relies on.
        val rootView = inflater.inflate(R.layout.main_view, parent, false)
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws a NullPointerException
            // before any lookup runs.
            parent!!.addView(rootView)
        }

        // Every lookup shares this helper, and getResourceName turns the id back into its resource
        // name for the error message.
        fun <T : View> bindRequired(id: Int): T = ViewLookup.findChildViewById<T>(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        // Views are looked up in id order; some are only required to exist.
        val bnv = bindRequired<BottomNavigationView>(R.id.bnv)
        val gps = bindRequired<AppCompatImageView>(R.id.gps)
        // The result is discarded, so these lookups only check that the view exists: a layout
        // without it fails here rather than later.
        bindRequired<LinearLayout>(R.id.grey_background)
        val imageView = bindRequired<AppCompatImageView>(R.id.imageView)
        val ios = bindRequired<AppCompatImageView>(R.id.ios)
        bindRequired<FrameLayout>(2131362215)
        val container = bindRequired<FrameLayout>(2131362228)
        val alertDot = bindRequired<AppCompatImageView>(R.id.iv_alert_dot)
        val progress = bindRequired<LinearProgressIndicator>(R.id.progress)
        val statusImage = bindRequired<AppCompatImageView>(R.id.status_image)
        val statusText = bindRequired<MaterialTextView>(R.id.status_text)
        val toggle = bindRequired<AppCompatImageView>(R.id.toggle)
        val toolbarTitle = bindRequired<TextView>(R.id.toolbar_title)
        bindRequired<FrameLayout>(R.id.view_pager_container)

        // Argument order must match the MainViewBinding constructor, and the cast throws
        // ClassCastException if the layout root is not a ConstraintLayout.
        return MainViewBinding(
            rootView as ConstraintLayout,
            bnv,
            gps,
            imageView,
            ios,
            container,
            alertDot,
            progress,
            statusImage,
            statusText,
            toggle,
            toolbarTitle,
        )
    }
}
