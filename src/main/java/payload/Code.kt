package payload

/** One code of a multiple-codes answer. */
typealias Code = app.payload.CodePayload
