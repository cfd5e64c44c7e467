/*
 * Creates ViewModels for ViewModelProvider from a Dagger-supplied map of classes to providers. An
 * exact key match wins. Otherwise it takes a provider registered for a subclass of the requested
 * class, and with no match at all it throws.
 */
package com.rennevex.parrotone.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

@Suppress("UNCHECKED_CAST")
class ViewModelFactory @Inject constructor(
        private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]
        if (creator == null) {
            // Fall back to the first registered subclass of the requested type
            for ((key, value) in creators) {
                // isAssignableFrom(key) is true when key is modelClass itself or a subtype of it,
                // so a request for a base class can return a subclass instance.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            // Thrown before the try block, so callers see this IllegalArgumentException directly
            // rather than wrapped.
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        return try {
            // Any exception from the provider, such as a failing dependency, is rethrown as a
            // RuntimeException with the original as its cause.
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
