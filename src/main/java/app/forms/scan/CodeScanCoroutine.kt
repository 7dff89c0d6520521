/*
 * Builds a CodePayload from a scanned code and passes it to the presenter. The payload combines
 * the current UI state, the fragment's form arguments and its latitude and longitude. The function
 * does nothing if the UI state is null, and only logs if the arguments are missing.
 */
package app.forms.scan

import android.net.Uri
import app.payload.CodePayload
import app.util2.CommonUtils
import com.solbeno.codescanner.models.Code
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScanFormFragment.codeScanCoroutine(code: Code) {
    val ui = scanViewModel.uiState.value ?: return
    val args = formArguments ?: run {
        // The error is logged on the main dispatcher, and then the function returns before any
        // payload is built.
        withContext(Dispatchers.Main) { app.log.ErrorLogger.logError(this@codeScanCoroutine, "Arguments not found ") }
        return
    }
    val payload = CodePayload(
        code = code.code,
        format = CommonUtils.formatName(code.format),
        uri = Uri.EMPTY,
        latitude = latitude,
        longitude = longitude,
        formId = args.formId,
        repeaterGroupId = args.repeaterGroupId,
        repeaterSubGroupId = args.repeaterSubGroupId,
        viewType = ui.type,
        subFormId = args.subFormId,
        captureId = args.captureId,
        isRequired = ui.isMandatory
    )
    presenter?.handleSelection(payload)
    // Only view type 16 triggers the extra item fetch, which uses the raw code and the formatted
    // format name.
    if (ui.type == 16) {
        fetchItems(payload.code, payload.format)
    }
}
