/*
 * Reads the saved photo quality, asks chooseCameraPreviewSize for two preview sizes with it, and
 * opens a PhotoFragment in the bottom sheet container with both sizes packed into a CameraInfo.
 * LifecycleLauncher runs it. It does nothing when the fragment has no view or when either size
 * lookup returns null.
 */
package app.evidence

import android.os.Bundle
import app.action.PhotoFragment
import app.support.ContextPrefs
import app.support.chooseCameraPreviewSize
import com.solbeno.camera.model.CameraInfo
import com.solbeno.presentation.R

internal class CameraFragmentLoader(private val fragment: PhotographicEvidenceFragment) {

    suspend fun load() {
        val view = fragment.view ?: return
        val context = view.context
        val quality: Int
        // A missing key and any exception while reading preferences both give quality 2.
        quality = try {
            ContextPrefs.getPreferences(context).getInt("photo_quality", 2)
        } catch (e: Exception) {
            2
        }
        val primarySize = chooseCameraPreviewSize(context, 1, quality)
        if (primarySize != null) {
            val secondarySize = chooseCameraPreviewSize(context, 0, quality)
            if (secondarySize != null) {
                val cameraInfo = CameraInfo(primarySize, secondarySize, 0, quality)
                val photoFragment = PhotoFragment()
                val args = Bundle()
                args.putParcelable("cam_info", cameraInfo)
                photoFragment.setArguments(args)
                // Committing after state is saved would throw, so the camera sheet is skipped at
                // that point.
                if (!fragment.isStateSaved) {
                    fragment.getChildFragmentManager().beginTransaction().replace(R.id.bottomSheetContainer, photoFragment, PhotoFragment::class.simpleName).addToBackStack(null).commit()
                }
            }
        }
    }


}
