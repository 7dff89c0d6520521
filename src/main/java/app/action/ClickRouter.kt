package app.action

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Click listener shared by several screens: kind picks what a click does with fragment and
 * binding (each caller passes the pair its kind expects).
 *
 * 11: the draw-over-apps screen's button opens the system page where the user allows it.
 */
class ClickRouter(
    @JvmField val kind: Int,
    @JvmField val fragment: Any?,
    @JvmField val binding: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            11 -> {
                val host = binding as Fragment
                val context = host.requireContext()
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                )
            }
            12, 14, 16 -> routeAuthClick(kind, fragment, binding)
            else -> throw IllegalStateException("ClickRouter kind $kind has no handler")
        }
    }
}
