/*
 * Binds the scanner screen in one of two modes. Mode 0 wires the toolbar, camera and floating
 * buttons to ScannerClickHandler and DeferredAdapter. It also launches the camera preview, capture
 * and code collectors in the view lifecycle scope and starts the view model. Any other mode is
 * reached from the floating button. It reads the payload that CodeDetailsCoroutine left as a tag
 * on the root view and either uploads it or hands it to BindingDispatcher.
 */
package app.scan

import app.dispatch.BindingDispatcher
import app.dispatch.DeferredAdapter
import app.payload.CodePayload
import app.util.StringUtils
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ScanningCodesViewBinding
import kotlinx.coroutines.launch

class ScannerViewBinder(
    private val mode: Int,
    private val fragment: CodeScannerFragment,
) {
    operator fun invoke(
        bind: ScanningCodesViewBinding
    ) {
        when (mode) {
            0 -> {
                bind.toolbar.run {
                    setNavigationOnClickListener(
                        ScannerClickHandler(
                            mode = 0,
                            fragment = fragment
                        )
                    )
                    setOnMenuItemClickListener(
                        DeferredAdapter(
                            fragment = fragment,
                            mode = 18
                        )
                    )
                }
                bind.buttonCamera.run {
                    setOnClickListener(
                        ScannerClickHandler(
                            mode = 1,
                            fragment = fragment
                        )
                    )
                }
                bind.buttonFab.setOnClickListener(
                    ScannerClickHandler(
                        mode = 2,
                        fragment = fragment
                    )
                )

                // Both coroutines are tied to the view lifecycle, so they are cancelled with the
                // view and launched afresh each time mode 0 binds a new view.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    CameraPreviewListener(
                        fragment = fragment,
                        binding = bind
                    )
                        .run()
                }

                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    CaptureDao(
                        fragment = fragment
                    )
                        .run()
                }

                // start runs on every mode-0 bind, so it is called again each time the view is
                // recreated.
                fragment.getViewModel().start()
                // These three collectors run in the view lifecycle scope, so they stop when the
                // view is destroyed and start again when the view is recreated.
                fragment.getViewModel()
                    .let { viewModel ->
                        fragment.viewLifecycleOwner.lifecycleScope.run {
                            launch {
                                CodeSyncCollector(viewModel)
                                    .collect()
                            }
                            launch {
                                CodeBroadcastCollector(
                                    viewModel = viewModel
                                )
                                    .collect()
                            }
                            launch {
                                CodeStatusCollector(
                                    viewModel = viewModel
                                )
                                    .collect()
                            }
                        }
                    }
            }

            else -> {
                // A missing tag, or one that is not a CodePayload, yields null, and the click then
                // does nothing.
                val scannerResult = bind.root.getTag(R.id.tag_result) as? CodePayload

                scannerResult?.let {
                    // Upload needs both a non-blank code and a non-blank uri path. For example,
                    // code "ABC" with path "/a.jpg" uploads, while a blank code or a null or blank
                    // path goes to the dispatcher.
                    when (StringUtils.isBlank(scannerResult.code)
                            ||
                            it.uri.path.let { path ->
                                path == null
                                        ||
                                        StringUtils.isBlank(path)
                            }
                    ) {
                        false -> fragment
                            .getViewModel()
                            .let { viewModel ->
                                viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                                    CodeUploadCoroutine(
                                        viewModel = viewModel,
                                        request = it
                                    )
                                        .upload()
                                }
                            }

                        true -> {
                            val dispatcher = BindingDispatcher(
                                captured = scannerResult,
                                selector = 9
                            )
                            // Without an attached activity the dispatcher is never invoked and the
                            // payload is dropped.
                            val activity = fragment.mainActivity
                            activity?.let { act ->
                                dispatcher.invoke(act)
                            }
                        }
                    }
                }
            }
        }
    }
}
