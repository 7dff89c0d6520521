/*
 * Edits a money amount typed as plain digits. Formatting is active only while the field has focus:
 * onFocusChange creates a US currency formatter and registers the holder as a TextWatcher, then
 * drops both when focus is lost. On each change, onTextChanged strips "$", "," and "." and reads
 * the remaining digits as cents. It writes back the formatted amount without the dollar sign and
 * stores it as the control's response. It also sets the background and calls markReady on the
 * listener.
 */
package app.catalog.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import app.binding.EditFieldsBinding
import app.model3.BasicControl
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

/**
 * Vista que maneja un campo de moneda.
 * @param binding Vista compatible.
 */
class CurrencyInputViewHolder(
    val binding: EditFieldsBinding
) : ControlHolder(binding), TextWatcher,
    View.OnFocusChangeListener {

    /**
     * Set by bind; onTextChanged writes the edited text into its response.
     */
    private var control: BasicControl? = null

    /**
     * Non-null only while the field has focus; when it is null, onTextChanged leaves the text as
     * typed but still stores it.
     */
    private var currencyFormat: NumberFormat? = null

    /**
     * The last text this holder wrote into the field; a change whose text equals it is skipped.
     */
    private var lastText = ""

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // The keyboard shows Done when pendingState equals DEFAULT_POSITION and Next otherwise.
        val imeOption = if (pendingState == DEFAULT_POSITION)
            EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT
        binding.secondInput.imeOptions = imeOption
        if (hasFocus) {
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.US)
            binding.secondInput.addTextChangedListener(this)
        } else {
            currencyFormat = null
            binding.secondInput.removeTextChangedListener(this)
        }
    }

    override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        if (sequence.toString() != lastText) {
            val editText = binding.secondInput
            if (editText.text.isNullOrBlank()) {
                editText.removeTextChangedListener(this)
                editText.addTextChangedListener(this)
            }
            try {
                // The watcher is detached while the text is rewritten, so setText does not call
                // back into this method; it is reattached after the response is stored.
                editText.removeTextChangedListener(this)
                // Deja solo los dígitos; el valor se interpreta en centavos.
                val cleanStr = Pattern
                    .compile("[\$,.]")
                    .matcher(sequence.toString())
                    .replaceAll("")
                // Leftovers that are empty or not numeric become 0.0. For example, typing "12345"
                // gives 12345 / 100 = 123.45, shown as "123.45". Adding a 6 to "123.45" gives
                // "123456", which becomes 1234.56 and is shown as "1,234.56".
                val value = try {
                    cleanStr.toDouble()
                } catch (e: Exception) {
                    0.0
                }
                val formatted = currencyFormat
                    ?.format(value / 100)?.replace("$", "")
                if (formatted != null) {
                    lastText = formatted
                    editText.setText(formatted)
                    // The cursor is moved to the end so the next digit typed is appended.
                    editText.setSelection(formatted.length)
                }
                control?.also {
                    it.response = editText.text.toString()
                    if (it.response.isBlank() && it.isRequired) {
                        editText.setBackgroundResource(
                            R.drawable.bg_forms_error_alert
                        )
                    } else {
                        editText.setBackgroundResource(
                            R.drawable.bg_forms_ok_alert
                        )
                    }
                    listener?.markReady()
                }
                editText.addTextChangedListener(this)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The watcher is attached only on focus, so the stored response is shown unformatted unless
     * the field is already focused.
     */
    override fun bind(control: BasicControl) {
        this.control = control
        val editText = binding.secondInput
        editText.isEnabled = control.isEditable
        editText.setText(control.response)
        editText.onFocusChangeListener = this

        if (control.response.isBlank() && control.isRequired) {
            editText.setBackgroundResource(
                R.drawable.bg_forms_error_alert
            )
        } else {
            editText.setBackgroundResource(
                R.drawable.bg_forms_ok_alert
            )
        }
    }

    /**
     * lastText is reset so the first change after the next bind is not skipped. The watcher is
     * also removed in case unbind happens while the field is focused.
     */
    override fun unbind() {
        lastText = ""
        binding.secondInput.apply {
            onFocusChangeListener = null
            setText("")
            removeTextChangedListener(this@CurrencyInputViewHolder)
        }
    }

    companion object {
        /** Posición por defecto. */
        const val DEFAULT_POSITION = 0
    }
}
