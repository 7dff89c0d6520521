/*
 * Renders the header row of a subform review: an icon for the sub-type, a coloured status badge,
 * the name and a localized update date. The holder's root comes from itemBinding, while most
 * content goes into views of statusBinding. Badge visibility and colour are reset at the start of
 * each bind, because the status switch can leave the badge invisible.
 */
package app.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.binding.CounterBinding
import app.binding.NotifyBinding
import app.logging.Logger
import com.solbeno.presentation.R
import app.subform2.ListItem
import app.subform2.SubFormHeaderReview
import app.ui.util.ViewUtils
import app.util.StringUtils
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class SubFormStatusViewHolder(
    private val itemBinding: NotifyBinding,
    private val statusBinding: CounterBinding
) : BaseViewHolder(itemBinding.root) {

    override fun bind(item: ListItem) {
        val subform = item as SubFormHeaderReview
        // Only the row at absolute adapter position 0 passes false here.
        val isHeaderClickable = absoluteAdapterPosition != 0
        ViewUtils.setVisibleOrInvisible(itemBinding.notifyView, isHeaderClickable)

        // Codes 12 to 15, and any code other than those listed, fall back to the generic icon.
        val iconRes = when (subform.subType) {
            1 -> R.drawable.ic_eic_type_check
            2 -> R.drawable.ic_eic_type_rating
            3 -> R.drawable.ic_eic_type_date
            4 -> R.drawable.ic_eic_type_barcode
            5 -> R.drawable.ic_eic_type_signature
            6 -> R.drawable.ic_eic_type_rating2
            7 -> R.drawable.ic_eic_type_picture
            8 -> R.drawable.ic_eic_type_dropdown
            9 -> R.drawable.ic_eic_type_text_long
            10 -> R.drawable.ic_eic_type_text_alpha
            11 -> R.drawable.ic_eic_type_text_numeric
            16 -> R.drawable.ic_eic_type_geolocation
            else -> R.drawable.ic_eic_type
        }

        (statusBinding.firstView as AppCompatImageView).setImageResource(iconRes)

        val statusTextView = statusBinding.fourthView as TextView
        // This reset is needed because an earlier bind may have hidden the badge in the else
        // branch below.
        statusTextView.visibility = View.VISIBLE
        statusTextView.setTextColor(ContextCompat.getColor(statusBinding.root.context, R.color.globalclear))

        when (subform.status) {
            SubFormStatus.SF_CLOSED -> {
                statusTextView.setText(R.string.state_closed)
                statusTextView.setBackgroundResource(R.drawable.background_primary)
            }
            SubFormStatus.SF_IN_PROGRESS -> {
                statusTextView.setText(R.string.state_in_process)
                statusTextView.setBackgroundResource(R.drawable.background_primary)
            }
            SubFormStatus.SF_PENDING -> {
                statusTextView.setText(R.string.state_pending)
                statusTextView.setBackgroundResource(R.drawable.background_primary_border)
            }
            SubFormStatus.SF_TO_COMPLETE -> {
                statusTextView.setText(R.string.state_to_complete)
                statusTextView.setBackgroundResource(R.drawable.drawable_rounded_yellow)
            }
            SubFormStatus.SF_TO_CORRECT -> {
                statusTextView.setText(R.string.state_to_correct)
                statusTextView.setBackgroundResource(R.drawable.background_error)
            }
            else -> {
                // Any other status hides the badge and keeps whatever text and background it had
                // before.
                statusTextView.visibility = View.INVISIBLE
            }
        }

        (statusBinding.secondView as TextView).text = subform.name

        // A null updateDate leaves the text null, which empties the view. If formatting throws,
        // the error is logged and "N/D" is shown. Otherwise the date is printed in medium style
        // with the es-MX locale.
        val formattedDate = subform.updateDate?.let { date ->
            try {
                val formatter = DateTimeFormatter.ofLocalizedDateTime(
                    FormatStyle.MEDIUM
                ).withLocale(Locale("es", "MX"))
                StringUtils.toDisplayText(formatter.format(date))
            } catch (exception: Exception) {
                Logger.logError(exception)
                "N/D"
            }
        }
        (statusBinding.thirdView as TextView).text = formattedDate
    }
}
