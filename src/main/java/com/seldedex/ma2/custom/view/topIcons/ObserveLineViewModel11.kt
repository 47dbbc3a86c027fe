package com.seldedex.ma2.custom.view.topIcons

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the view model observers of the fragment in [scope].
 *
 * @param scope scope the observers are launched in
 */
internal fun TopIconsViewerFragment.observeLineViewModel11(scope: CoroutineScope) {

    // Each observer gets its own coroutine because a collect suspends until its flow ends, so
    // sharing one would block the later observers.
    scope.launch {
        observeLineViewModel1111(viewModel, this@observeLineViewModel11)
    }
    scope.launch {
        observeLineViewModel1112(viewModel, this@observeLineViewModel11)
    }
    scope.launch {
        observeLineViewModel1113(viewModel, this@observeLineViewModel11)
    }
    scope.launch {
        observeLineViewModel1114(viewModel, this@observeLineViewModel11)
    }
}
