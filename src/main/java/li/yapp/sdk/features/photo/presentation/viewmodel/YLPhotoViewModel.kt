/*
 * Loads the photo info for one id and exposes the outcome as a flow of Result values. reloadData
 * launches on a main-thread scope made on first use, runs the use case on the IO dispatcher, and
 * writes success or failure into a state flow read through photoData; onCleared cancels that
 * scope.
 */
package li.yapp.sdk.features.photo.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import li.yapp.sdk.features.photo.domain.entity.YLPhotoInfo
import li.yapp.sdk.features.photo.domain.usecase.YLPhotoUseCase

internal class YLPhotoViewModel(
    private val useCase: YLPhotoUseCase,
    private val id: String,
) : ViewModel() {
    interface Factory {
        fun create(id: String): YLPhotoViewModel
    }

    companion object {
        private val TAG = this::class.java.simpleName

        fun provideFactory(
            assistedFactory: Factory,
            id: String,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The requested class is not checked; whatever assistedFactory.create(id) returns is
            // cast to T.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(id) as T
            }
        }
    }

    private var scope: CoroutineScope? = null
    /**
     * The scope is kept in the field, so every reloadData call and onCleared use the same scope.
     */
    private fun getScope() = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
        scope = it
    }

    private val photoState = MutableStateFlow<Result<YLPhotoInfo>?>(null)
    /**
     * Collectors see nothing until the first load ends, because the initial null is filtered out.
     */
    val photoData: Flow<Result<YLPhotoInfo>> = photoState.filterNotNull()

    override fun onCleared() {
        super.onCleared()
        getScope().cancel()
        scope = null
    }

    fun reloadData() {
        getScope().launch {
            withContext(Dispatchers.IO) {
                try {
                    // Each call overwrites the previous state, so a failure replaces an earlier
                    // success.
                    photoState.emit(Result.success(useCase.requestPhotoInfo(id)))
                } catch (error: Exception) {
                    photoState.emit(Result.failure(error))
                    Log.d(TAG, "[reloadData][error] error.message=${error.message}")
                }
            }
        }
    }
}
