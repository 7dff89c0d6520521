package tellatra

/** The form DAO under the names the control readers and the database's getter use (it also holds BasicControls). */
typealias TellaTraDao = FormDao
typealias ControlDao = FormDao
