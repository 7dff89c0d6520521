package app.http

/** A handler a plugin registered for one [ErrorListenerState] hook. */
class CurrentAccountContinuation(val hook: ErrorListenerState, val handler: Wd.i_2)
