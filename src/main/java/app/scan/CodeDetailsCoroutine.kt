/*
 * Fills the scanning view with the details of one scanned code: its text, a hint chosen by code
 * type, a formatted format name and the captured image. It also stores the payload as a tag on the
 * root view. ScannerViewBinder's non-zero mode reads that tag back when the floating button is
 * tapped.
 */
package app.scan

import android.net.Uri
import app.payload.CodePayload
import app.ui.util.ViewUtils
import app.util2.CommonUtils
import app.util.StringUtils
import com.bumptech.glide.Glide
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ScanningCodesViewBinding

class CodeDetailsCoroutine(
    private val fragment: CodeScannerFragment,
    private val binding: ScanningCodesViewBinding,
    private val code: Code,
    private val scanResult: CodePayload,
    private val uri: Uri,
) {
    suspend fun run() {
        ///SET THE VALUES TO THE TEXTVIEWS/OBJECTS
        binding.codeText.text = code.code

        // Code types 1 to 12 each pick a hint string; any other value, such as 0 or 13, falls back
        // to the unknown hint.
        binding.hintText.text = when (code.type) {
            1 -> fragment.getString(R.string.hint_text)
            2 -> fragment.getString(R.string.hint_email)
            3 -> fragment.getString(R.string.hint_event)
            4 -> fragment.getString(R.string.code)
            5 -> fragment.getString(R.string.hint_geo_point)
            6 -> fragment.getString(R.string.hint_item)
            7 -> fragment.getString(R.string.hint_phone)
            8 -> fragment.getString(R.string.hint_sms)
            9 -> fragment.getString(R.string.hint_url)
            10 -> fragment.getString(R.string.hint_book)
            11 -> fragment.getString(R.string.hint_app)
            12 -> fragment.getString(R.string.hint_barcode)
            else -> fragment.getString(R.string.hint_unknown)
        }
        binding.statusText.text = CommonUtils.formatName(
            code.format
        )

        // The floating button, which triggers the upload-or-dispatch step, appears only when the
        // code text is not blank.
        ViewUtils.setVisibleOrGone(
            binding.buttonFab,
            !StringUtils.isBlank(code.code)
        )

        Logger.log(code)
        Logger.log(CommonUtils.formatName(code.format))

        // Glide ties this image load to the fragment's lifecycle.
        Glide.with(fragment)
            .load(uri)
            .into(binding.imageView)

        binding.root.setTag(R.id.tag_result, scanResult)
    }
}
