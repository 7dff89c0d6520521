/*
 * Takes one pending request off the parent sub-form's counter and asks its parent form to search
 * for s after a delay.
 */
package app.subform

import app.forms.subform.SubFormFragment

suspend fun clearCount(fragment: SearchFragment, s: String, id: Long) {
    fragment.run {
        (getParentFragment() as SubFormFragment).apply {
            requestCounter--
            parentForm?.searchWithDelay(s)
        }
    }
}
