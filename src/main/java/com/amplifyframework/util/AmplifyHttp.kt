/*
 * Installs an OkHttp4Engine as the receiver's httpClient, but only when AmplifyHttp reports
 * OkHttp4 as available.
 */
package com.amplifyframework.util

import Z2.a_2
import aws.smithy.kotlin.runtime.http.engine.okhttp4.OkHttp4Engine

import com.amplifyframework.annotations.InternalAmplifyApi

@InternalAmplifyApi
fun a_2.setHttpEngine() {
    if (AmplifyHttp.availableVersion == AmplifyHttp.Version.OkHttp4) {
        httpClient = OkHttp4Engine()
    }
}
