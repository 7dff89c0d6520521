package events

import app.bridge.DispatchAdapter
import auth.RecaptchaHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth

/**
 * The last step of an e-mail lookup guarded by reCAPTCHA: a lookup the server refused for a missing
 * reCAPTCHA token is sent once more with a token of [recaptchaAction] (through [callback]); any other
 * result is passed on as it is.
 */
class SessionEventBuilder(
    @JvmField var email: String?,
    @JvmField var recaptchaClient: RecaptchaHelper?,
    @JvmField var recaptchaAction: RecaptchaAction?,
    @JvmField var callback: DispatchAdapter?,
    @JvmField val kind: Int,
) : Continuation<Any?, Task<Any?>> {

    @JvmField
    var auth: FirebaseAuth? = null

    constructor(kind: Int, flag: Boolean) : this(null, null, null, null, kind)

    override fun then(task: Task<Any?>): Task<Any?> {
        if (task.isSuccessful) return task
        val missingToken = task.exception?.message?.contains("MISSING_RECAPTCHA_TOKEN") == true
        val client = recaptchaClient ?: auth?.let { synchronized(it) { it.j } }
        val action = recaptchaAction
        val next = callback
        if (!missingToken || client == null || action == null || next == null) return task
        return client.verifyWithRecaptcha(email, true, action).continueWithTask(next)
    }
}
