package ui.paint

/** The scan overlay under the name these callers import. */
typealias ScanOverlay = paint.ErrorListenerState
