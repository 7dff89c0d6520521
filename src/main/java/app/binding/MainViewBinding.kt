package app.binding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView

/**
 * The views of the home screen (layout main_view): the bottom navigation, the toolbar's status
 * (toolbarTitle, imageView) and buttons, the map container and the SOS and location-sharing
 * controls.
 */
class MainViewBinding(
    private val rootView: ConstraintLayout,
    val bnv: BottomNavigationView,
    val gps: AppCompatImageView,
    val imageView: AppCompatImageView,
    val ios: AppCompatImageView,
    val container: FrameLayout,
    val alertDot: AppCompatImageView,
    val progress: LinearProgressIndicator,
    val statusImage: AppCompatImageView,
    val statusText: MaterialTextView,
    val toggle: AppCompatImageView,
    val toolbarTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    val bottomNavigation: BottomNavigationView get() = bnv
    val navigationHost: BottomNavigationView get() = bnv

    /** The settings button. */
    val activityActionButton: AppCompatImageView get() = ios

    /** The chats button (its dot tells of unread messages). */
    val alternateActivityActionButton: AppCompatImageView get() = alertDot

    /** The menu button. */
    val extraFragmentActionButton: AppCompatImageView get() = statusImage

    /** Centres the map on the device. */
    val routedActionButton: AppCompatImageView get() = gps

    /** The SOS button. */
    val fragmentActionButton: AppCompatImageView get() = toggle

    /** The location-sharing switch (its tag holds the sharing state). */
    val alternateFragmentActionButton: MaterialTextView get() = statusText
}
