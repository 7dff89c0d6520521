package com.bumptech.glide

import android.graphics.Bitmap

/** A bitmap load request of Glide. */
typealias i_2 = RequestBuilder<Bitmap>

/** Glide's request manager. */
typealias l_2 = RequestManager
