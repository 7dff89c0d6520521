/*
 * Inflates the sub_form_poi layout and builds a SubFormPoiBinding from it. It checks five child
 * views in a fixed order and throws NullPointerException naming the first one that is absent. The
 * root, the mapArea card, poiText and textArea go into the binding; the other two views are only
 * checked for presence.
 */
package app.map.field

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SubFormPoiBinding
import com.solbeno.presentation.ui.customs.TextArea
import viewtools.ViewLookup

object PoiBindingInflater : Function3<LayoutInflater, ViewGroup, Boolean, SubFormPoiBinding> {

    override fun invoke(
        inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean
    ): SubFormPoiBinding {
        // Inflated with attach false so the inflated root, not the parent, is returned; it is
        // added to parent afterwards only when attachToParent is true.
        val view = inflater.inflate(R.layout.sub_form_poi, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }
        // Every required child must be present; the first missing one is reported by its resource name.
        var missingId = 2131362180
        // missingId is moved forward just before each lookup, so whichever check fails, the id
        // left in it is that view's.
        if (ViewLookup.findChildViewById(view, 2131362180) as TextInputLayout? != null) {
            missingId = 2131362226
            if (ViewLookup.findChildViewById(view, 2131362226) as FrameLayout? != null) {
                missingId = R.id.mapArea
                val mapArea = ViewLookup.findChildViewById(view, R.id.mapArea) as MaterialCardView?
                if (mapArea != null) {
                    missingId = 2131362556
                    val poiText = ViewLookup.findChildViewById(view, 2131362556) as TextView?
                    if (poiText != null) {
                        missingId = 2131362596
                        val textArea = ViewLookup.findChildViewById(view, 2131362596) as TextArea?
                        if (textArea != null) {
                            // The root is cast to LinearLayout, so a layout with a different root
                            // type fails here with ClassCastException.
                            return SubFormPoiBinding(view as LinearLayout, mapArea, poiText, textArea)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
