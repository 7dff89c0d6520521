package app.photo

/** The photo field, under the name the capture screen uses. */
typealias SubFormPhoto = PhotoViewModel
