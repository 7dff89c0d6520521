/*
 * Inflates the subform_photo layout and builds a SubformPhotoBinding from its child views. The
 * views are looked up in a fixed order inside a run block. Reaching the end of the block returns
 * the binding, while any missing view breaks out to a NullPointerException naming the first view
 * not found.
 */
package app.photo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.SubformPhotoBinding
import com.github.chrisbanes.photoview.PhotoView
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.TextArea

object SubformPhotoBindingInflater {

    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubformPhotoBinding {
        val arg = R.layout.subform_photo
        // Passing parent with attach set to false lets the root take layout params from parent
        // without being added yet.
        val view = inflater.inflate(arg, parent, false)

        // When attachToParent is true, parent must be non-null or the !! throws.
        if (attachToParent) parent!!.addView(view)

        // id of the view that is checked next, reported if it is missing
        var i = R.id.clear
        run {
            val id = ViewBindings.findChildViewById<ImageButton>(view, R.id.clear)
            if (id == null) return@run
            i = R.id.editButton
            val id2 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.editButton)
            if (id2 == null) return@run
            i = R.id.photo
            val id3 = ViewBindings.findChildViewById<PhotoView>(view, R.id.photo)
            if (id3 == null) return@run
            i = R.id.emptyView
            val id4 = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.emptyView)
            if (id4 == null) return@run
            i = R.id.scrollView
            val id5 = ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollView)
            if (id5 == null) return@run
            i = R.id.status_label
            val id6 = ViewBindings.findChildViewById<TextView>(view, R.id.status_label)
            if (id6 == null) return@run
            i = R.id.description
            val id7 = ViewBindings.findChildViewById<TextArea>(view, R.id.description)
            if (id7 == null) return@run
            i = R.id.photo_view
            val id8 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.photo_view)
            if (id8 == null) return@run
            i = R.id.photo_overlay
            val id9 = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.photo_overlay)
            if (id9 == null) return@run
            // The root is cast to ConstraintLayout; scrollView, photo_view and photo_overlay must
            // exist but are not passed to the binding.
            return SubformPhotoBinding(view as ConstraintLayout, id, id2, id3, id4, id6, id7)
        }
        // Only reached after a lookup returned null, so i holds that view's id, for example
        // R.id.photo if the PhotoView was missing.
        val res2 = view.resources.getResourceName(i)
        val arg2 = "Missing required view with ID: $res2"
        throw NullPointerException(arg2)
    }
}
