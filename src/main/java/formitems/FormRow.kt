package formitems

import forms.FormListItem

/**
 * A form row: its key, its capture state and the form it shows.
 */
interface FormRow : FormListItem {
    val key: String
    val state: Int
    val form: Any?
}
