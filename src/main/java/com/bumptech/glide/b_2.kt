package com.bumptech.glide

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Hands out Glide request managers for a context or a fragment.
 */
class b_2 private constructor(private val glide: Glide) {

    /** The request manager bound to the given context's lifecycle. */
    fun c(context: Context): RequestManager = glide.requestManagerRetriever.get(context)

    /** The request manager bound to the fragment's lifecycle. */
    fun d(fragment: Fragment): RequestManager = glide.requestManagerRetriever.get(fragment)

    companion object {
        @JvmStatic
        fun b(context: Context): b_2 = b_2(Glide.get(context))
    }
}
