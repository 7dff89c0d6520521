package app.dispatch2

/** The assigned forms tab (tag AssignedForms): the forms a new capture can be started from. */
typealias AssignedFormsFragment = PendingFormsFragment
