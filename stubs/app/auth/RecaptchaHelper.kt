// Stand-in for Firebase Authentication's reCAPTCHA handler (firebase-auth is not served): it holds the
// project's reCAPTCHA configuration; without a reCAPTCHA service here, a verification fails.
package auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction

/** The reCAPTCHA handler of a FirebaseAuth: its configuration ([recaptchaConfig], read under [lock]). */
open class RecaptchaHelper {
    @JvmField
    val lock = Any()

    @JvmField
    var recaptchaConfig: Any? = null

    /** A reCAPTCHA token for [action]; there is no reCAPTCHA service to ask, so the task fails. */
    open fun verifyWithRecaptcha(email: String?, forceRefresh: Boolean, action: RecaptchaAction): Task<String> =
        Tasks.forException(IllegalStateException("No reCAPTCHA service for $action"))
}
