package com.solbeno.presentation.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.solbeno.presentation.ui.customs.TextArea

/**
 * Binding of poi_view (PoiViewBindingInflater), the point-of-interest map: the address of the pin
 * (addressText), the back button, the card with the instruction and the send button.
 */
class PoiViewBinding(
    val rootView: ConstraintLayout,
    val textViewLatitude: TextView,
    val icGps: ImageView,
    val pointofinterestCard: MaterialCardView,
    val poiLocateMe: MaterialButton,
    val poiPinText: TextArea,
) : ViewBinding {
    val addressText: TextView get() = textViewLatitude

    override fun getRoot(): ConstraintLayout = rootView
}
