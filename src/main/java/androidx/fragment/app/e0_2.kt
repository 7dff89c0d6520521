/*
 * Wraps one of three androidx activity-result contracts, picked once by kind at construction, and
 * forwards intent creation, result parsing and synchronous results to it; any other kind throws
 * IllegalArgumentException on construction.
 */
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * An activity-result contract chosen by kind: 3 asks for several permissions, 4 for one, 6 starts
 * an IntentSender (a document scan) for its result.
 */
@Suppress("UNCHECKED_CAST")
class e0_2<I, O>(private val kind: Int) : ActivityResultContract<I, O>() {

    private val delegate: ActivityResultContract<Any?, Any?> = when (kind) {
        3 -> ActivityResultContracts.RequestMultiplePermissions()
        4 -> ActivityResultContracts.RequestPermission()
        6 -> ActivityResultContracts.StartIntentSenderForResult()
        else -> throw IllegalArgumentException("no contract of kind $kind")
    } as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: I): Intent = delegate.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): O = delegate.parseResult(resultCode, intent) as O

    /**
     * Permission contracts may answer here without launching.
     */
    override fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? =
        delegate.getSynchronousResult(context, input) as SynchronousResult<O>?
}
