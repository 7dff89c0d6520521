/*
 * Runs a code-scanning screen. The view binder wires up its buttons and camera. Each scanned code
 * becomes a barcode image and a payload, built off the main thread and handed to
 * codeDetailsCoroutine, and a dialog action starts a background service for the chosen code id.
 * Two collectors tied to the view's lifecycle show or hide a loading overlay from the view model's
 * status and toast each emitted code result. initDependencies must set viewModelFactory before
 * viewModel is first read, because the viewModels delegate reads the factory on that first access.
 */
package app.scan

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseFragment
import app.binding.CodeScannerBinding
import app.code.CodeViewModel
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.logging.Logger
import app.media.createBarcode
import app.parcel.ParcelUtils
import app.payload.CodePayload
import app.scanner.CodeScannerListener
import app.di.ContextUtils
import app.support.LazyFactory
import app.util2.CommonUtils
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.UUID

class CodeScannerFragment : BaseFragment<CodeScannerBinding>(),
    CodeScannerListener,
    DialogCallbacks {

    val viewModel: CodeViewModel by viewModels { viewModelFactory }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CodeScannerBinding {
        return ScanningCodesInflater
    }

    override fun initDependencies() {
        viewModelFactory = ContextUtils.appComponent(this).viewModelFactory()
    }

    override fun setupRecyclerView() { }


    /**
     * The nested child stack is popped first, so an inner screen closes before the fragment
     * itself. The fragment's own entry is popped from the parent manager only when the child stack
     * is empty.
     */
    override fun navigateBack() {
        when {
            childFragmentManager.backStackEntryCount > 0 -> {
                childFragmentManager.popBackStack()
            }
            else -> {
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun setupViews() {
        binding?.apply {
            // The screen's buttons, the scanner camera, the send dialog and the uploader's events.
            ScannerViewBinder(mode = 0, fragment = this@CodeScannerFragment).invoke(this)

            // Each collector gets its own coroutine because collect does not return while the flow
            // stays active. If both shared one coroutine, the second collector would never start.
            viewLifecycleOwner.lifecycleScope.launch {
                scanStateLifecycleStarter(this@apply)
            }

            viewLifecycleOwner.lifecycleScope.launch {
                resultLifecycleStarter()
            }
        }
    }

    private suspend fun scanStateCollector(viewBinding: CodeScannerBinding) {
        viewModel.statusFlowPublic.collect {
            // Only SYNCING and IDLE change the overlay. Any other status leaves it as it was.
            when (it) {
                UiStatus.SYNCING -> {
                    viewBinding.loadingContainer.visible()
                }
                UiStatus.IDLE -> {
                    viewBinding.loadingContainer.gone()
                }
                else -> { }
            }
        }
    }

    private suspend fun scanStateLifecycleStarter(viewBinding: CodeScannerBinding) {
        repeatOnLifecycle(
            Lifecycle.State.CREATED
        ) {
            scanStateCollector(
                viewBinding = viewBinding
            )
        }
    }

    private suspend fun resultCollector() {
        viewModel.codeFlowPublic.collect {
            // Every emitted value is shown as a toast, so a repeated emission shows again.
            toast(message = it)
        }
    }

    private suspend fun resultLifecycleStarter() {
        repeatOnLifecycle(
            Lifecycle.State.CREATED
        ) {
            resultCollector()
        }
    }

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        // With null data nothing happens, not even dismissal. Otherwise the data's string form is
        // used as the code id.
        data?.let {
            val codeId = it.toString()
            try {
                context?.let { localContext ->
                    if (!isStateSaved) {
                        Intent(
                            /* packageContext = */localContext,
                            /* cls = */AppService::class.java
                        ).apply {
                            action = "com.solbeno.Gather-sync-code--by-id"
                            putExtra("code-id", codeId)
                            // From API 26 (O) the service is started as a foreground service.
                            // Below that it is started as a plain service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                localContext.startForegroundService(this)
                            } else {
                                localContext.startService(this)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }

            dialog.dismiss()
        }
    }

    override fun onCodeScanned(scannedCode: Code) {
        binding?.apply {
            // Image generation and payload building run on the IO dispatcher. Control returns to
            // Main before codeDetailsCoroutine is called with the view binding.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val fileId: String =
                    UUID.randomUUID().toString()
                // Without a context the image step is skipped and Uri.EMPTY is used, so the
                // payload is still built.
                val photoUri: Uri = context?.createBarcode(
                    resource = -69L,
                    value = scannedCode.code,
                    format = CommonUtils.formatName(
                        format = scannedCode.format
                    ),
                    id = fileId
                ) ?: Uri.EMPTY
                val codePayload = CodePayload(
                    latitude(),
                    longitude(),
                    69,
                    5555L,
                    -69L,
                    photoUri,
                    URLEncoder.encode(
                        /* s = */scannedCode.code,
                        /* enc = */Charsets.UTF_8.name()
                    ),
                    "${scannedCode.format}",
                    fileId,
                    "00000000-0000-0000-0000-000000000000",
                    "00000000-0000-0000-0000-000000000000",
                    false
                )
                withContext(Dispatchers.Main) {
                    codeDetailsCoroutine(
                        viewBinding = this@apply,
                        codes = scannedCode,
                        listener = this@CodeScannerFragment,
                        photoUri = photoUri,
                        payload = codePayload
                    )
                }
            }
        }
    }

    /**
     * This listener answers false for every code, here and in isDuplicateCode.
     */
    override fun onCodeAdded(scannedCode: Code): Boolean {
        return false
    }

    override fun isDuplicateCode(scannedCode: Code): Boolean {
        return false
    }

    /**
     * No special contents are reported. writeToParcel passes only the parcel on and ignores the
     * flags argument.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        ParcelUtils.write(
            /* parcel = */parcel
        )
    }
}
