package Ff

import com.squareup.moshi.Moshi
import retrofit2.converter.moshi.MoshiConverterFactory

/** Retrofit's Moshi converter over [moshi]: JSON bodies of requests and answers. */
fun a_2(moshi: Moshi): MoshiConverterFactory = MoshiConverterFactory.create(moshi)
