package app.state

/** A camera state value handed to a camera observer (DispatchRunnable kind 2). */
interface StateUpdate
