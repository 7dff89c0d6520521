package app.support

/** The stored-list decoder under the name the catalog queries use. */
typealias ConfirmStoredSignUpContinuation = decoding.ErrorFunction
