/*
 * Handles clicks on the scanner screen, with mode choosing the action. Mode 0 goes back, mode 1
 * opens the camera overlay, and any other mode reruns ScannerViewBinder in its submit mode on the
 * current binding.
 */
package app.scan

import android.os.Bundle
import android.view.View
import app.camera.CameraFragment
import com.solbeno.presentation.R

class ScannerClickHandler(
    private val mode: Int,
    private val fragment: CodeScannerFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                fragment.navigateBack()
            }

            1 -> {
                // The camera fragment receives mode 2 in its arguments and is added, not replaced,
                // inside the camera_preview container, tagged with its class name.
                CameraFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putInt("mode", 2)
                        }
                    }
                    .let {
                        fragment
                            .childFragmentManager
                            .beginTransaction()
                            .run {
                                add(
                                    R.id.camera_preview,
                                    it,
                                    CameraFragment::class.java.name
                                )
                                // Adding to the back stack lets Back remove the camera overlay
                                // before leaving the scanner.
                                addToBackStack(null)
                                commit()
                            }
                    }
            }

            else -> {
                // When the view binding is null, nothing happens.
                fragment
                    .binding
                    ?.let {
                        ScannerViewBinder(
                            mode = 1,
                            fragment = fragment
                        )
                            .invoke(it)
                    }
            }
        }
    }
}
