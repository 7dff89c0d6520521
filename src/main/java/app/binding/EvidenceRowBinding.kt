/*
 * Holds the evidence row's root and its five child views. inflate lets the inflater attach the row
 * itself and then finds each child under the row's root; any child that is not found stops
 * construction with a NullPointerException.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solbeno.presentation.R

/**
 * Binding of item_photo_evidence, a row of the evidence list (TransferStatusViewHolder): icon, title
 * (observation), detail (date and size), transfer progress and status.
 */
class EvidenceRowBinding(
    val rootView: FrameLayout,
    val imageView: AppCompatImageView,
    val titleView: TextView,
    val contentView: TextView,
    val actionView: ProgressBar,
    val listView: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): EvidenceRowBinding {
            val view = inflater.inflate(R.layout.item_photo_evidence, parent, attachToParent)
            // When attached, the inflater returns the parent rather than the row, so the row is
            // taken as the parent's last child; otherwise the returned view is the row itself.
            val root = (if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else view) as FrameLayout
            return EvidenceRowBinding(
                root,
                ViewBindings.findChildViewById(root, R.id.evidenceIcon)!!,
                ViewBindings.findChildViewById(root, R.id.evidenceTitle)!!,
                ViewBindings.findChildViewById(root, R.id.evidenceDetail)!!,
                ViewBindings.findChildViewById(root, R.id.evidenceProgress)!!,
                ViewBindings.findChildViewById(root, R.id.evidenceStatus)!!,
            )
        }
    }
}
