/*
 * Loads video data for a fixed request URL and publishes it to observers, and hands video playback
 * to the router. reloadData calls the use case on the IO dispatcher and stores either the data or
 * the thrown exception as a Result in shared state. videoFlow exposes that state but emits nothing
 * until the first reload finishes, so callers must call reloadData to get any value. playMovie is
 * independent of that state and only reports routing errors.
 */
package li.yapp.sdk.features.video.presentation.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import li.yapp.sdk.config.YLRouterRedirectResult
import li.yapp.sdk.core.presentation.Router
import li.yapp.sdk.features.video.domain.entry.YLVideoData
import li.yapp.sdk.features.video.domain.usecase.YLVideoUseCase

internal class YLVideoViewModel(
    private val useCase: YLVideoUseCase,
    private val router: Router,
    private val requestUrl: String
) : ViewModel() {

    companion object {
        private const val TAG = "YLVideoFragment"
        private const val MP4_MIME_TYPE = "video/mp4"

        fun provideFactory(
            assistedFactory: Factory, requestUrl: String
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The requested modelClass is ignored and a YLVideoViewModel is always
                    // returned, so the unchecked cast only holds when this class is the one
                    // requested.
                    return assistedFactory.create(requestUrl) as T
                }
            }
        }
    }

    interface Factory {
        fun create(requestUrl: String): YLVideoViewModel
    }

    /**
     * Null here means not loaded yet and is filtered out below; being a StateFlow, a new Result
     * equal to the current one is not re-emitted to collectors.
     */
    private val videoState = MutableStateFlow<Result<YLVideoData>?>(null)
    val videoFlow: Flow<Result<YLVideoData>> = videoState.filterNotNull()

    /**
     * Any redirect outcome other than Error maps to null, so a null return means the router
     * reported no error.
     */
    fun playMovie(context: Context, uri: Uri): YLRouterRedirectResult.Error? {
        return router.redirect(context, uri, MP4_MIME_TYPE).let { result ->
            when (result) {
                is YLRouterRedirectResult.Error -> result
                else -> null
            }
        }
    }

    fun reloadData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Exceptions are turned into a failure Result instead of propagating, so
                // collectors of videoFlow see both successful and failed loads.
                try {
                    val data = useCase.requestList(requestUrl)
                    videoState.emit(Result.success(data))
                } catch (e: Exception) {
                    Log.d(TAG, "[reloadData][error] error.message=${e.message}")
                    videoState.emit(Result.failure(e))
                }
            }
        }
    }
}
