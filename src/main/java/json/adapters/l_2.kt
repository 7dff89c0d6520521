package json.adapters

/** Moshi's JSON adapter of one type. */
typealias l_2<T> = com.squareup.moshi.JsonAdapter<T>
