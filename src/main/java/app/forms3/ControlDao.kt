package app.forms3

/** The BasicControls DAO (the form DAO) under the name its callers use. */
typealias ControlDao = tellatra.FormDao
