package M6

import com.squareup.moshi.Moshi

/** A new Moshi builder (the JSON engine of the REST clients). */
fun q_2(kind: Int): Moshi.Builder = Moshi.Builder()
