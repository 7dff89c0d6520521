package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.net.Uri
import java.io.InputStream

/** Glide's fetcher of loaded data. */
typealias e_2 = DataFetcher<*>

/** Fetches the stream of a content [uri] through [resolver] (Glide's local uri fetcher). */
class m_2(@JvmField val kind: Int, uri: Uri, resolver: ContentResolver) :
    DataFetcher<InputStream> by StreamLocalUriFetcher(resolver, uri)
