/*
 * Loads the detail info for one photo item, keyed by id and detailId, and exposes the outcome as a
 * flow of Result values. reloadData launches on a main-thread scope made on first use, calls the
 * use case on the IO dispatcher, and writes success or failure into a state flow that collectors
 * read through photoDetailData; onCleared cancels that scope.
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
import li.yapp.sdk.features.photo.domain.entity.YLPhotoDetailInfo
import li.yapp.sdk.features.photo.domain.usecase.YLPhotoUseCase

internal class YLPhotoDetailViewModel constructor(
    private val useCase: YLPhotoUseCase,
    private val id: String,
    private val detailId: String,
) : ViewModel() {
    interface Factory {
        fun create(id: String, detailId: String): YLPhotoDetailViewModel
    }
    companion object {
        private val TAG = this::class.java.simpleName

        /**
         * The returned factory ignores modelClass and builds through assistedFactory with the
         * captured id and detailId, casting the result to whatever type was requested.
         */
        fun provideFactory(
            assistedFactory: Factory,
            id: String,
            detailId: String
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(id, detailId) as T
            }
        }
    }

    private var scope: CoroutineScope? = null
    private fun getScope() = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main).also {
        scope = it
    }

    private val photoDetailState = MutableStateFlow<Result<YLPhotoDetailInfo>?>(null)
    /**
     * Null is only the initial state, so collectors get nothing until the first load ends; as with
     * any StateFlow, a Result equal to the current one is not emitted again.
     */
    val photoDetailData: Flow<Result<YLPhotoDetailInfo>> = photoDetailState.filterNotNull()

    override fun onCleared() {
        super.onCleared()
        getScope().cancel()
        scope = null
    }

    fun reloadData() {
        getScope().launch {
            withContext(Dispatchers.IO) {
                try {
                    photoDetailState.emit(Result.success(useCase.requestPhotoDetailInfo(id, detailId)))
                } catch (error: Exception) {
                    // A failure replaces any earlier success, and the error is only logged at
                    // debug level.
                    photoDetailState.emit(Result.failure(error))
                    Log.d(TAG, "[reloadData][error] error.message=${error.message}")
                }
            }
        }
    }
}
