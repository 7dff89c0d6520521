package app.analytics

/** The analytics events of the form upload; the upload names it as a dependency and reports nothing yet. */
class EventLogger
