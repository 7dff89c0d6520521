package app.json

/** Marks a parameter slot that got no value (as opposed to a null value). */
object Absent
