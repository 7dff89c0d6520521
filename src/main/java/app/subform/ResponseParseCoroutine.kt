/*
 * Turns a chosen option into response text, writes it into the listener's form list for field id,
 * marks the listener ready and closes the sheet.
 */
package app.subform

import app.forms.subform.withResponse
import app.model3.Option
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun parseResponse(option: Option, sheet: CatalogSheet, id: Long) {
    // Fallback text kept when building the response throws.
    var response = "Warning!! could not parse toApiResponse :  $option"
    try {
        // Id and value are joined by "@@" and commas become "@@@": id 7 with value "a,b" gives
        // "7@@a@@@b".
        response = "${option.optionId}@@${option.optionValue}".replace(",", "@@@")
    } catch (e: Exception) {
        println("app_x ${e.stackTraceToString()}")
    }
    val listener = sheet.listener
    if (listener != null) {
        // items is null when there is no form model or no current list.
        val items = listener.formModel?.currentList?.let {
            it.withResponse(id, response)
        }
        listener.ready = true
        withContext(Dispatchers.Main) {
            listener.formModel?.submitList(items)
        }
    }
    // The sheet is dismissed even when it has no listener.
    sheet.dismissDialog()
}
