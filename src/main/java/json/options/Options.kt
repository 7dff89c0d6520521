package json.options

/** The key list that JsonReader.selectName matches against (Moshi's JsonReader.Options). */
typealias Options = com.squareup.moshi.JsonReader.Options
