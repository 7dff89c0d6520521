/*
 * Forwards the item id and filter key to parentForm's observeItem; nothing happens without a
 * parent form.
 */
package app.forms.subform

internal suspend fun SubFormFragment.saveItemNameContinuation(itemId: Long, filterKey: String) {
    parentForm?.observeItem(itemId, filterKey)
}
