/*
 * Asks the AuthActivity user for permissions and reacts to the result. A Job-backed IO scope runs
 * the work. The permission list is filled at construction, and the launcher is registered on the
 * activity at the same time. On a result it re-checks each permission and then either tells
 * currentActivity that all are granted or shows one of two dialogs that list names.
 */
package permission

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.e0_2
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.auth.AuthActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class PermissionRequestController(val activity: AuthActivity) : CoroutineScope,
    ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Parent of every launch here; cancelling it cancels all pending result handling.
     */
    val job = Job()
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this controller
     * must be built before then.
     */
    val permissionLauncher = activity.registerForActivityResult(
        e0_2<Array<String>, Map<String, Boolean>>(3), this
    )
    val permissions = ArrayList<String>()
    /**
     * Grant notices and dialogs go only to this activity; while it is null, results change nothing
     * on screen.
     */
    var currentActivity = null as AuthActivity?
        set(value) {
            field = value
        }

    init {
        // Undispatched, so the list is filled before the activity's onStart checks it (an empty
        // list would count as granted).
        launch(start = CoroutineStart.UNDISPATCHED) {
            AuthActivity.collectPermissions(this@PermissionRequestController)
        }
    }

    override val coroutineContext: CoroutineContext
        get() = job.plus(Dispatchers.IO)

    /**
     * Ignores the result map and checks each listed permission again with checkSelfPermission,
     * where 0 means granted.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        launch {
            val grantedResult = permissions.map {
                ContextCompat.checkSelfPermission(activity, it) == 0
            }
            // No false value means all are granted. An empty list also counts as granted.
            if (grantedResult.contains(false).not()) {
                launch(Dispatchers.Main) {
                    currentActivity?.notifyGranted()
                }

            } else {
                // A permission for which the system would show a rationale is listed as blocked
                // and shown in dialog type 3. Otherwise every ungranted permission is listed in
                // dialog type 1.
                var permissionsBlocked = ""
                var shouldShowRationaleForBlockedPermission = false
                permissions.forEach {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                        shouldShowRationaleForBlockedPermission = true
                        permissionsBlocked += formatPermissionName(it)
                    }
                }
                if (shouldShowRationaleForBlockedPermission) {
                    launch(Dispatchers.Main) {
                        currentActivity?.apply {
                            showDialog(
                                3,
                                getString(R.string.alertDialog_permission_title_blocked),
                                String.format(
                                    getString(R.string.alertDialog_permission_description_blocked),
                                    permissionsBlocked
                                )
                            )
                        }
                    }
                } else {
                    var permissionsDenied = ""
                    permissions.forEach {
                        if (ContextCompat.checkSelfPermission(
                                activity,
                                it
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            permissionsDenied += formatPermissionName(it)
                        }
                    }

                    launch(Dispatchers.Main) {
                        currentActivity?.apply {
                            showDialog(
                                1,
                                getString(R.string.alertDialog_permission_title_notGranted),
                                String.format(
                                    getString(R.string.alertDialog_permission_description_notGranted),
                                    permissionsDenied
                                )
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Keeps the third dot-separated segment, ends it with a newline and turns underscores into
     * spaces: "android.permission.ACCESS_FINE_LOCATION" becomes "ACCESS FINE LOCATION\n". A name
     * with fewer than three segments throws IndexOutOfBounds, which is caught, and the name is
     * returned unchanged.
     */
    private fun formatPermissionName(permissionName: String): String {
        return try {
            "${permissionName.split(".").toTypedArray()[2]}\n".replace("_", " ")
        } catch (ex: Exception) {
            permissionName
        }
    }
}
