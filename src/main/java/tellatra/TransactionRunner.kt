package tellatra

/** The form DAO under the name the command handler uses to update control arguments. */
typealias TransactionRunner = FormDao
