package app.pagelist

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner producers of the sub-form list's view model: kind 0 gives the screen itself, kind 1
 * the ViewModelStoreOwner the inner producer gives.
 */
class ConfirmStoredSignUpContinuation(private val target: Any, private val kind: Int) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (kind) {
        0 -> target
        else -> (target as () -> Any).invoke() as ViewModelStoreOwner
    }
}
