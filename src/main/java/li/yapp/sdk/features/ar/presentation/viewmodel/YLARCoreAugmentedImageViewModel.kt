/*
 * Backs the augmented-image AR screen: it loads data for one request URL, publishes the content
 * list and sends analytics events. The request URL is supplied at runtime through assisted
 * injection, with provideFactory adapting the assisted factory to ViewModelProvider. reloadData
 * asks the use case for data, sends screen tracking and stores the result, and contents derives
 * the list from it. Errors and the exit request are sent as one-off actions through a buffered
 * channel exposed as a flow.
 */
package li.yapp.sdk.features.ar.presentation.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageContent
import li.yapp.sdk.features.ar.domain.entity.YLARCoreAugmentedImageData
import li.yapp.sdk.features.ar.domain.usecase.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.model.gson.YLAnalyticsEvent

class YLARCoreAugmentedImageViewModel @AssistedInject constructor(
        private val useCase: YLARCoreAugmentedImageUseCase,
        application: Application,
        @Assisted private val requestUrl: String
) : AndroidViewModel(application) {

	@AssistedFactory
	interface Factory {
		fun create(requestUrl: String): YLARCoreAugmentedImageViewModel
	}

	companion object {
		private const val TAG = "YLARCoreAugmentedImageViewModel"

		fun provideFactory(
				assistedFactory: Factory,
				requestUrl: String
		): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
			// The requested model class is ignored; this factory always builds this view model and
			// casts it to T.
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(requestUrl = requestUrl) as T
		}
	}

	sealed class ViewAction {
		data class Error(val error: Throwable) : ViewAction()
		object Exit : ViewAction()
	}

	/**
	 * A buffered channel keeps actions sent before the UI starts collecting, and receiveAsFlow
	 * hands each action to only one collector.
	 */
	private val viewActionChannel = Channel<ViewAction>(Channel.BUFFERED)
	var viewAction: Flow<ViewAction> = viewActionChannel.receiveAsFlow()

	private val mutableData: MutableLiveData<YLARCoreAugmentedImageData> = MutableLiveData()

	/**
	 * distinctUntilChanged compares the whole data object with equals, so a reload that returns
	 * equal data emits nothing new.
	 */
	val contents: LiveData<List<YLARCoreAugmentedImageContent>> = mutableData.distinctUntilChanged().map {
		it.contents
	}

	fun sendEventForArRecognition(analytics: YLAnalyticsEvent) {
		val category = analytics.category
		// A null or empty category means no event is sent.
		if (category.isNullOrEmpty()) return
		YLAnalytics.sendEventForArRecognition(getApplication(), category, analytics.label)
	}

	fun sendEventForArTap(analytics: YLAnalyticsEvent) {
		val category = analytics.category
		if (category.isNullOrEmpty()) return
		YLAnalytics.sendEventForArTap(getApplication(), category, analytics.label)
	}

	private fun sendEventForAr(label: String, transitionUrl: String?) {
		YLAnalytics.sendScreenTrackingForAR(getApplication(), label, transitionUrl)
	}

	fun reloadData() {
		viewModelScope.launch {
			useCase.reloadData(requestUrl)
					.onSuccess {
						// Screen tracking is sent only when the data has a screen name, with the
						// data's id passed as the transition URL.
						it.screenName?.let { screenName -> sendEventForAr(label = screenName, transitionUrl = it.id) }
						// viewModelScope runs on the main dispatcher, so value can be set directly
						// here.
						mutableData.value = it
					}
					.onFailure { error ->
						viewActionChannel.send(ViewAction.Error(error))
					}
		}
	}

	fun onCloseButtonClick() {
		// Exit is routed through the channel so the screen, not the view model, decides how to
		// close.
		viewModelScope.launch {
			viewActionChannel.send(ViewAction.Exit)
		}
	}
}
