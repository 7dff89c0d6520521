package base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ui.fragments.SubFormFragment

/**
 * Base of the option fields: a field fragment that remembers whether the user changed an answer
 * and takes the capture location as handleZoom (latitude) and handleRadius (longitude).
 */
abstract class OptionsFragment<B : ViewBinding>(
    bindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> B
) : SubFormFragment<B>(bindingFactory) {

    /** Set once the user changes an answer; isReady reports it. */
    abstract var hasUserChanged: Boolean

    abstract fun handleZoom(zoom: Double)
    abstract fun handleRadius(radius: Double)

    override fun isReady(): Boolean = hasUserChanged

    override fun onZoomChanged(value: Double) = handleZoom(value)

    override fun onRadiusChanged(radius: Double) = handleRadius(radius)
}
