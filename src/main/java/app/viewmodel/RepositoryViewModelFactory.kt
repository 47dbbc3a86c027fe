/*
 * Gives the SDK's view models the HttpApiClient passed in, so they share one client; any other
 * requested class throws IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.offline.OfflineViewModel
import payment.api.request.HttpApiClient

/**
 * Builds the SDK's view models around one [HttpApiClient].
 */
internal class RepositoryViewModelFactory(private val repository: HttpApiClient) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when OfflineViewModel or one of its supertypes is requested, and OfflineViewModel
        // is what is returned.
        if (modelClass.isAssignableFrom(OfflineViewModel::class.java)) {
            return OfflineViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
