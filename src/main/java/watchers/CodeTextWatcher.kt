package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import app.ui.verification.getViewModel
import com.solbeno.presentation.ui.customs.CodeTextField
import com.solbeno.presentation.ui.customs.CodeTextField.Companion.findChildByTag

/**
 * One digit per field: a typed digit moves the focus to the next field (by tag), a cleared field
 * back to the previous one; the screen then checks the whole code.
 */
class CodeTextWatcher(private val field: CodeTextField) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length > 1) {
            s.delete(0, s.length - 1)
            return
        }
        val row = field.parent as? LinearLayout
        val next = if (s.isNullOrEmpty()) field.getTagAsInt() - 1 else field.getTagAsInt() + 1
        row?.findChildByTag(next)?.requestFocus()
        field.codeListener?.let { screen -> screen.getViewModel().validateCode(screen.getEnteredCode()) }
    }
}
