/*
 * Base holder for sub-form rows that fills a CounterBinding supplied by subclasses through
 * getBinding. applyStatus turns a SubFormStatus into the text, color and background of the
 * binding's third view. bindSubForm also picks an icon from the numeric type. Both bind methods
 * format the update date for Mexican Spanish. bindSubFormDate refreshes only the status and date,
 * so the icon is left as it is.
 */
package ui.forms

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.forms.model.CapturedSubFormUi
import app.util.toDisplayText
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import app.binding.CounterBinding
import k1.f0_2
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * ViewHolder base para los sub-formularios.
 * Asigna el icono según su tipo y muestra su estado y su fecha.
 */
abstract class SubFormViewHolder(
    binding: androidx.viewbinding.ViewBinding,
    header: CounterBinding
) : f0_2(binding.root) {

    abstract fun getBinding(): CounterBinding

    abstract fun release()

    fun applyStatus(status: SubFormStatus?) {
        val binding = getBinding()
        val label = (binding.third as TextView)
        // Made visible first because the else branch hides the label. Without this, a later call
        // with a known status would leave it hidden.
        label.setVisibility(View.VISIBLE)
        val tintedColor = androidx.core.content.ContextCompat.getColor(binding.root.context, 2131100612)
        val t = binding.third as TextView
        t.setTextColor(tintedColor)

        when (status) {
            SubFormStatus.COMPLETE -> {
                t.setText(2132017287)
                t.setBackgroundResource(2131230880)
            }
            // UNKNOWN shares COMPLETE's background and NEEDS_UPDATE shares INCOMPLETE's, so only
            // the text tells those pairs apart.
            SubFormStatus.UNKNOWN -> {
                t.setText(2132017709)
                t.setBackgroundResource(2131230880)
            }
            SubFormStatus.INCOMPLETE -> {
                t.setText(2132017392)
                t.setBackgroundResource(2131230878)
            }
            SubFormStatus.OPTIONAL -> {
                t.setText(2132017625)
                t.setBackgroundResource(2131230879)
            }
            SubFormStatus.MANDATORY_COMPLETE -> {
                t.setText(2132017627)
                t.setBackgroundResource(2131230881)
            }
            SubFormStatus.NEEDS_UPDATE -> {
                t.setText(2132017609)
                t.setBackgroundResource(2131230878)
            }
            else -> {
                // This branch also covers a null status. INVISIBLE keeps the label's space in the
                // layout.
                t.setVisibility(View.INVISIBLE)
            }
        }
    }

    open fun bindSubForm(subForm: CapturedSubFormUi) {
        // Asignación de iconos según el tipo de subformulario
        val icon = when (subForm.type) {
            // Types 1 to 11 and 16 each have their own icon. Any other type, such as 0 or 12, gets
            // the fallback.
            16 -> 2131231102
            1 -> 2131231101
            2 -> 2131231108
            3 -> 2131231103
            4 -> 2131231100
            5 -> 2131231110
            6 -> 2131231109
            7 -> 2131231107
            8 -> 2131231104
            9 -> 2131231099
            10 -> 2131231105
            11 -> 2131231106
            else -> 2131230996
        }
        (getBinding().first as AppCompatImageView).setImageResource(icon)
        applyStatus(subForm.status)
        (getBinding().date as TextView).text = subForm.updateDate?.let { date ->
            try {
                // A null updateDate leaves the text null. If formatting throws, for example when
                // the value lacks fields a date-time style needs, the exception goes to b3.e_2.y
                // and N/D is shown.
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                    .withLocale(Locale("es", "MX"))
                    .format(date)
                    .toDisplayText()
            } catch (e: Exception) { b3.e_2.y(e); "N/D" }
        }
    }

    open fun bindSubFormDate(subForm: CapturedSubFormUi) {
        // Same status and date handling as bindSubForm, without touching the icon.
        applyStatus(subForm.status)
        (getBinding().date as TextView).text = subForm.updateDate?.let { date ->
            try {
                DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                    .withLocale(Locale("es", "MX"))
                    .format(date)
                    .toDisplayText()
            } catch (e: Exception) { b3.e_2.y(e); "N/D" }
        }
    }
}
