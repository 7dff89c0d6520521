/*
 * Inflates the poi_view layout and builds a PoiViewBinding from it. Every required child id is
 * looked up, but only five views and the root are kept in the binding. A lookup that finds nothing
 * throws before any binding is returned.
 */
package map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.PoiViewBinding
import com.solbeno.presentation.ui.customs.TextArea

object PoiViewBindingInflater {
    fun inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): PoiViewBinding {
        // Always inflated detached, then added by hand when attachToParent is true. A null parent
        // with attachToParent true adds nothing.
        val root = inflater.inflate(R.layout.poi_view, parent,false)
        if (attachToParent) {
            parent?.addView(root);
        }
        // One reused id variable lets missing report the exact id that failed. Lookups whose
        // results are discarded only check that the view exists.
        var id : Int
        id = R.id.etLatitudeCoordinate
        val textViewLatitude = ViewBindings.findChildViewById<TextView>(root, id) ?: root.missing(id)

        id = R.id.etLongitudeCoordinate
        ViewBindings.findChildViewById<TextView>(root, id) ?: root.missing(id)

        id = R.id.ic_gps
        val imageViewIcGps = ViewBindings.findChildViewById<ImageView>(root, id) ?: root.missing(id)

        id = R.id.ic_remaining
        ViewBindings.findChildViewById<RelativeLayout>(root, id) ?: root.missing(id)

        id = R.id.layButtons
        ViewBindings.findChildViewById<LinearLayout>(root, id) ?: root.missing(id)

        id = R.id.poiInfo
        ViewBindings.findChildViewById<TextInputLayout>(root, id) ?: root.missing(id)

        id = R.id.pointofinterestCard
        val pointofinterestCard = ViewBindings.findChildViewById<MaterialCardView>(root, id) ?: root.missing(id)

        id = R.id.poiLocateMe
        val poiLocateMe = ViewBindings.findChildViewById<MaterialButton>(root, id) ?: root.missing(id)

        id = R.id.poiPinText
        val poiPinText = ViewBindings.findChildViewById<TextArea>(root, id) ?: root.missing(id)

        id = R.id.progressIndicator
        ViewBindings.findChildViewById<FrameLayout>(root, id) ?: root.missing(id)

        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return PoiViewBinding(
            root as ConstraintLayout,
            textViewLatitude,
            imageViewIcGps,
            pointofinterestCard,
            poiLocateMe,
            poiPinText
        )

    }

    /**
     * Returns Nothing, so each elvis expression has the non-null view type; the message gives the
     * resource name, not the number.
     */
    private fun View.missing(id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")


}
