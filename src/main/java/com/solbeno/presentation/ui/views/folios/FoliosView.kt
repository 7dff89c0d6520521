package com.solbeno.presentation.ui.views.folios

/** The folios screen under the name the date filter uses. */
typealias FoliosView = app.folios.FoliosFragment
