package app.forms.base

/** The field fragments' base, under the name the basic-controls field uses. */
typealias BaseSubFormFragment<B> = ui.fragments.SubFormFragment<B>
