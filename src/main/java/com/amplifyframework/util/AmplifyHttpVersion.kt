package com.amplifyframework.util

import com.amplifyframework.annotations.InternalAmplifyApi

/** Which OkHttp major version the app carries, and so which HTTP engine the SDK clients can use. */
@InternalAmplifyApi
object AmplifyHttp {
    enum class Version { OkHttp4, OkHttp5 }

    val availableVersion: Version by lazy {
        if (okhttp3.OkHttp.VERSION.startsWith("4.")) Version.OkHttp4 else Version.OkHttp5
    }
}
