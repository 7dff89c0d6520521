package app.status

/** The state badge of a captured form under the name the badge handler uses. */
typealias CaptureState = app.model3.CaptureGroup
