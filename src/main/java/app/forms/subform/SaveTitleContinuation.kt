/*
 * Passes value to parentForm's searchWithDelay and ignores itemId; nothing happens without a
 * parent form.
 */
package app.forms.subform

internal suspend fun SubFormFragment.saveTitleContinuation(itemId: Long, value: String) {
    parentForm?.searchWithDelay(value)
}
