package com.solbeno.presentation.ui.auth

/** The auth screens' base, under the name the auth host uses. */
typealias BaseBindingFragment = app.auth.helpers.BaseBindingFragment<*>

/** The dialog presenter, under the name the auth host uses. */
typealias CompositeHelper = app.auth.helpers.CompositeHelper
