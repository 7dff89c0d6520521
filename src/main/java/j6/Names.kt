package j6

import com.google.android.gms.tasks.Task

/** A future result. */
typealias c_2 = com.google.common.util.concurrent.ListenableFuture<Any?>

/** A call that goes ahead with a reCAPTCHA token. */
interface b_2 {
    fun y(token: String): Task<Any?>
}
