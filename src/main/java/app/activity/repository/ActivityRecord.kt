package app.activity.repository

/** An activity as the lists show it (what the entity mapper builds), under the name the activity queries use. */
typealias ActivityRecord = app.activity.model.ActivityUi
