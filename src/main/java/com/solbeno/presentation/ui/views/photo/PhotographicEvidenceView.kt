package com.solbeno.presentation.ui.views.photo

/** The photographic evidence screen under the name the date filter uses. */
typealias PhotographicEvidenceView = app.evidence.PhotographicEvidenceFragment
