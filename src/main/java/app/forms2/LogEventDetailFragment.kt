/*
 * Shows formId as text in a detail dialog, pretty-printing it when it parses as a JSON object.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.binding.LogEventDetailDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LogEventDetailFragment : BaseBindingFragment<LogEventDetailDialogBinding>() {
  /**
   * Must be set before bindClickListeners runs; while it is null, no text is set.
   */
  var formId: String? = null
  override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, LogEventDetailDialogBinding> = LogEventDetailInflater
  override fun initViews() {
  }

  override suspend fun bindClickListeners() {
    binding?.let { binding ->
      formId?.let { f ->
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO){
          var t = f
          try {
            // Indents by two spaces, so {"a":1} shows on three lines with "a": 1 indented; a JSON
            // array or plain text throws here, and t keeps the raw value.
            t = JSONObject(f).toString(2)
          } catch (e: Exception){
            // not JSON: shown as it is
          }
          withContext(Dispatchers.Main) {
            binding.detail.text = t
          }
        }
      }
    }
  }
}
