// Stand-in for the reCAPTCHA Enterprise client (com.google.android.recaptcha:recaptcha is not served):
// there is no reCAPTCHA service here, so fetching a client fails.
package com.google.android.recaptcha

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** What a reCAPTCHA token is asked for (e.g. "signInWithPassword"). */
class RecaptchaAction(val action: String) {
    override fun toString(): String = action
}

object Recaptcha {
    /** The reCAPTCHA client of [siteKey]; fails, as no reCAPTCHA service can be reached. */
    @JvmStatic
    fun fetchTaskClient(application: Application, siteKey: String): Task<Any> =
        Tasks.forException(IllegalStateException("No reCAPTCHA service for site key $siteKey"))
}
