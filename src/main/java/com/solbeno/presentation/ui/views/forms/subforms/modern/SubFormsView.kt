package com.solbeno.presentation.ui.views.forms.subforms.modern

/** The sub-form list of a capture (route SubFormsView), under the name the capture screen uses. */
typealias SubFormsView = app.pagelist.SearchFragment
