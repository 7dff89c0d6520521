/*
 * Renders a list of Metadata as one styled block in titleView. Each key is bold and followed by a
 * colon, a line break, its value with backslash-escaped quotes unescaped, and another break.
 * Example: key Size with value 10\" shows bold "Size", then ":", then 10" on the next line.
 */
package app.catalog.ui

import app.binding.ContentBinding
import app.list.BaseFragment
import app.model3.Metadata

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

import androidx.core.view.isVisible

/**
 * ViewHolder that shows a list of key/value details
 */
class DetailsAdapter(val binding: ContentBinding, val showTitle: Boolean) : BaseFragment(binding.root) {

    fun showDetails(details: List<Metadata>) {
        binding.titleView.isVisible = true
        (binding.titleView as TextView).text = ""

        val spannable = SpannableStringBuilder()
        for (info in details) {
            val bold = StyleSpan(Typeface.BOLD)
            var length = spannable.length
            spannable.append(info.key)
            // INCLUSIVE_EXCLUSIVE covers only the key's characters, so the colon appended next
            // stays regular weight.
            spannable.setSpan(bold, length, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.append(":")
            spannable.append("\n")
            val value = info.value.replace("\\\"", "\"")
            spannable.append(value)
            spannable.append("\n")
        }
        (binding.titleView as TextView).setText(spannable.trim(), TextView.BufferType.SPANNABLE)
    }

    fun getResourceString(id: Int): String = binding.root.context.getString(id)
}
