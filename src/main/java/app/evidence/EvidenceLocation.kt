package app.evidence

import androidx.fragment.app.Fragment
import app.navigation.NavigationActivity

/** The device's last known position as the main screen keeps it (0 before the first fix). */
internal fun Fragment.currentLatitude(): Double = (activity as? NavigationActivity)?.getLatitude() ?: 0.0

internal fun Fragment.currentLongitude(): Double = (activity as? NavigationActivity)?.getLongitude() ?: 0.0
