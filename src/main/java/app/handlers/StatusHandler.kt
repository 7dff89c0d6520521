package app.handlers

/** The eight answer stores of FormSyncService (photos, signatures, codes, ...): api.ResponseHandler under another name. */
typealias StatusHandler = api.ResponseHandler
