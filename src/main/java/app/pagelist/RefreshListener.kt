package app.pagelist

import android.view.View
import androidx.fragment.app.FragmentManager
import app.binding.EvidenceBinding
import app.evidence.PhotographicEvidenceFragment

/**
 * Listens to the child back stack of a list screen whose sheets open over its list (kind 1: the
 * photographic evidence screen's camera and caption sheets). While a sheet is open the screen's
 * camera button is hidden; when the last one closes the button shows again and the list is read again.
 */
class RefreshListener(
    private val fragment: Any,
    private val binding: Any,
    private val kind: Int,
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        when (kind) {
            1 -> {
                val host = fragment as PhotographicEvidenceFragment
                val sheetOpen = host.childFragmentManager.backStackEntryCount > 0
                (binding as EvidenceBinding).actionButton.visibility = if (sheetOpen) View.GONE else View.VISIBLE
                if (!sheetOpen) host.viewModelInstance().refresh(0L)
            }
            else -> throw IllegalStateException("RefreshListener kind $kind has no handler")
        }
    }
}
