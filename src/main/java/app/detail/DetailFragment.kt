package app.detail

/** The photographic evidence screen (its list is filled by StateCollector branch 9). */
typealias DetailFragment = app.evidence.PhotographicEvidenceFragment
