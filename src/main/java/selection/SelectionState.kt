package selection

/** The photos chosen for a multi-image field, as FormSyncer stores them. */
typealias SelectionState = app.model.SelectionState
