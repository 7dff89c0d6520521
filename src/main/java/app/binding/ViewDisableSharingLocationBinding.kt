package app.binding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/** The views of the "stop sharing the location" screen: its action button. */
class ViewDisableSharingLocationBinding(private val rootView: LinearLayout, val actionButton: MaterialButton) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
