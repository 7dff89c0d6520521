package app.database.converters

/** The Room converters of the date and sub-form status columns, under the names the catalog queries use. */
typealias DateTimeConverter = converters.DateTimeConverter
typealias SubFormStatusConverter = converters.SubFormStatusConverter
