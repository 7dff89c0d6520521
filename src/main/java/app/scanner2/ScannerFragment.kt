/*
 * Sign-in screen that accepts either a scanned code or typed credentials and passes them to
 * AliasSignInViewModel. scanMode ("QR" or "PIN") decides which help text appears. showPinMode and
 * showQrMode toggle the credential fields, blank every input and update the mode button.
 * initObservers attaches click listeners to the binding and collects view model results for the
 * view's lifetime. onCodeScanned shows progress and starts sign-in with the alias field and the
 * scanned code.
 */
package app.scanner2

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.action.ClickRouter
import app.action.DismissClickListener
import app.auth.AliasSignInViewModel
import app.auth.helpers.BaseBindingFragment
import app.binding.LinkingViewBinding
import app.forms2.AlertDialogFragment
import app.scanner.CodeScannerListener
import app.ui.text.TextFieldUtils
import app.util.ContextUtils
import app.util.Logger
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.R
import kotlinx.coroutines.launch
import signup.LinkSpan

class ScannerFragment : BaseBindingFragment<LinkingViewBinding>(), CodeScannerListener {

    /**
     * The viewModels delegate is lazy, so initDependencies must set viewModelFactory before
     * viewModel is first read.
     */
    val viewModel: AliasSignInViewModel by viewModels { viewModelFactory }
    var scanMode = "QR"

    override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, LinkingViewBinding> {
        return LinkingViewBindingInflater
    }

    override fun initDependencies() {
        viewModelFactory = ContextUtils.appComponent(this).authComponent().viewModelComponent().viewModelFactory()
    }

    override fun initListeners() {
        // Pops one child back-stack entry if any exist; otherwise it finishes the hosting auth
        // activity.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            getAuthActivity()?.finish()
        }
        Logger.debug("${childFragmentManager.backStackEntryCount}")
        Logger.debug("${parentFragmentManager.backStackEntryCount}")
    }

    override fun initViews() {
        showHelpText()
    }

    override fun initObservers() {
        // When there is no view binding, no listeners are attached and no collection starts.
        val binding = binding ?: return

        binding.infoIcon.setOnClickListener(ViewClickListener(binding, 0))
        binding.overlayLayout.setOnClickListener(DismissClickListener(0))
        binding.firstOptionIcon.setOnClickListener(ScannerClickListener(this, 0))
        binding.firstOptionLabel.setOnClickListener(ScannerClickListener(this, 1))
        binding.secondOptionIcon.setOnClickListener(ScannerClickListener(this, 2))
        binding.secondOptionLabel.setOnClickListener(ScannerClickListener(this, 3))
        binding.contentLayout.setOnClickListener(ViewClickListener(binding, 1))
        binding.switchModeButton.setOnClickListener(ClickRouter(14, this, binding))

        // Tied to viewLifecycleOwner, so the collection is cancelled when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectWhileCreated()
        }

    }
    fun showHelpText() {
        val binding = binding ?: return
        val fullText = if (scanMode == "PIN") {
            getString(R.string.text_help_pin)
        } else {
            getString(R.string.text_helper)
        }

        val spannableString = SpannableString(fullText)

        val email = "helpdesk@team.example"
        // The chosen string must contain the address. Otherwise indexOf returns -1 and setSpan
        // throws IndexOutOfBoundsException.
        val startIndex = fullText.indexOf(email)
        val endIndex = startIndex + email.length

        spannableString.setSpan(
            LinkSpan(this, 2),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.helpText.apply {
            // The transparent highlight hides the tap flash, and LinkMovementMethod is what routes
            // taps to the clickable span.
            highlightColor = Color.TRANSPARENT
            setText(spannableString, TextView.BufferType.SPANNABLE)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
    fun showPinMode() {
        // Set before the binding check, so the mode sticks even without a view and the next
        // showHelpText uses it.
        scanMode = "PIN"
        val binding = binding ?: return
        showHelpText()

        binding.overlayLayout.visibility = View.GONE
        binding.userNameInput.visibility = View.VISIBLE
        binding.passwordField.visibility = View.VISIBLE

        // Both modes blank all three inputs, so text typed in one mode never carries over to the
        // other.
        binding.aliasInput.setText("")
        binding.userNameInput.setText("")
        binding.passwordField.setText("")

        binding.switchModeButton.setText(R.string.text_connect)
        binding.modeIcon.setImageResource(R.drawable.ic_qr)
    }

    fun showQrMode() {
        scanMode = "QR"
        val binding = binding ?: return
        showHelpText()

        binding.overlayLayout.visibility = View.GONE
        binding.userNameInput.visibility = View.GONE
        binding.passwordField.visibility = View.GONE

        binding.aliasInput.setText("")
        binding.userNameInput.setText("")
        binding.passwordField.setText("")

        binding.switchModeButton.setText(R.string.connect_without_qr)
        binding.modeIcon.setImageResource(R.drawable.qrcode_remove)
    }
    override fun onDialogAction(dialog: AlertDialogFragment, id: Int, args: Any?) {
        // Closes the dialog for every action id.
        dialog.close()
    }

    override fun isDuplicateCode(scannedCode: Code): Boolean {
        // Every scanned code is treated as new.
        return false
    }

    override fun onCodeScanned(scannedCode: Code) {
        val binding = binding ?: return
        // Hides the mode button and shows progress while the sign-in request runs.
        binding.switchModeButton.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE

        val alias = TextFieldUtils.textOf(binding.aliasInput)
        val code = scannedCode.code
        // Passes the alias field's text and the scanned value; the first and third arguments are
        // always empty.
        viewModel.signInWithAlias("", alias, "", code)
        Logger.debug("Code_x  $scannedCode")
    }

    override fun onCodeAdded(scannedCode: Code): Boolean {
        // Returns false for every code.
        return false
    }
}
