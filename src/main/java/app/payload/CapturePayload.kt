package app.payload

/** The sub-form capture the capture screen submits, under the name its view model uses. */
typealias CapturePayload = app.records.SubFormCapture
