package app.forms.model

/** A form of an activity (ActivityForm row) under the name the activity syncs use. */
typealias CapturedFormView = app.activity.entity.ActivityFormRecord
