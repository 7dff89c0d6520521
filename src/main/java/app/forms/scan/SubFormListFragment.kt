package app.forms.scan

/** The sub-form picker of a capture (SubformPickerFragment), under the name BindingDispatcher casts to. */
internal typealias SubFormListFragment = SubformPickerFragment
