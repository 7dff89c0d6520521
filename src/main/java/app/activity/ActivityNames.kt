package app.activity

/** The app's dispatchers under the name the activity view models use. */
typealias AppDispatchers = dispatchers.AppDispatchers

/** The app's log under the name the activity actions use. */
typealias Logger = logging.Logger

/** The assigned activities' view model under the name the list buttons use. */
typealias AssignedActivitiesViewModel = ActivityViewModel3
