/*
 * Creates ViewModels from an injected map of class-to-provider entries. It looks up the exact
 * class first, then falls back to the first registered subtype, and wraps any provider failure in
 * a RuntimeException.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val modelProviders: Map<Class<out ViewModel>,@JvmSuppressWildcards Provider<ViewModel>>
): ViewModelProvider.Factory{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = modelProviders[modelClass]
        if(creator == null){
            // Fall back to the first registered class that is a subtype of the requested one
            for ((key, value) in modelProviders){
                // isAssignableFrom is true when the registered key is the requested class or a
                // subclass of it; if several keys match, the first one in map iteration order
                // wins.
                if(modelClass.isAssignableFrom(key)){
                    creator = value
                    break
                }
            }
        }
        require(creator != null){"unknown model class $modelClass"}

        try{
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        }catch (e:Exception){
            throw RuntimeException(e)
        }
    }
}
