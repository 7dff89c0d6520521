package app.tasks

/** The tab host's delayed step under the name the tab handlers use. */
typealias IndexedRunnable = tasks.DelayedTask
