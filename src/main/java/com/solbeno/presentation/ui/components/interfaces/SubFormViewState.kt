package com.solbeno.presentation.ui.components.interfaces

/**
 * The capture screen that hosts a field fragment (ui.fragments.SubFormFragment): the field asks it
 * to save or close the sub-form and to look catalog items up.
 */
interface SubFormViewState {
    /** The field's views are ready: the host hands the field the sub-form's stored answer (handleSelection). */
    fun saveForm()

    /** The field's view is gone: the host shows the sub-form list again. */
    fun closeSubForm()

    /** Follows the catalog item itemId with the filter key, handing each update to the field. */
    suspend fun observeItem(itemId: Long, filterKey: String)

    /** Searches the catalogs for name and hands the result to the field. */
    suspend fun searchWithDelay(name: String): Unit?
}
