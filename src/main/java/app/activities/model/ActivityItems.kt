package app.activities.model

/** A row of the activity lists, under the name the list handlers use. */
typealias ActivityItem = app.activity.model.ClickListenerAdapter

/** An assigned activity row, under the name the list handlers use. */
typealias AssignedActivityItem = app.activity.model.MainActivityUi
