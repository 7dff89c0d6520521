package app.dispatch

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producers a view-model lazy needs from its owner (ownerProvider gives the
 * ViewModelStoreOwner): kind 24 gives the owner's ViewModelStore, 25 its default CreationExtras.
 */
class ViewModelStoreLambda<T>(private val ownerProvider: Lazy<Any>, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val owner = ownerProvider.value as ViewModelStoreOwner
        return when (kind) {
            24 -> owner.viewModelStore
            else -> (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        } as T
    }
}
