package com.seldedex.ma2.custom.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.linecorp.linesdk.api.LineApiClient
import com.linecorp.linesdk.api.LineApiClientBuilder

/**
 * Line API client を含む ViewModel.
 *
 * @property application
 * @property channelId Line チャネルID
 */
abstract class LineApiViewModelBase(application: Application, channelId: String) :
    AndroidViewModel(application) {
    /**
     * Built once per ViewModel from the channel ID, so subclasses share one client for their whole
     * lifetime.
     */
    protected val lineApiClient: LineApiClient = LineApiClientBuilder(application, channelId).build()
}
