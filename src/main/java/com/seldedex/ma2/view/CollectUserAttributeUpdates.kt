package com.seldedex.ma2.view

import com.seldedex.ma2.custom.viewModel.TopViewModel
import kotlinx.coroutines.flow.drop

/**
 * ユーザ属性更新の完了を監視し、完了時にユーザプロフィールを再取得する非同期メソッド
 * @param viewModel TopViewModel
 * @param fragment TopFragment
 */
private suspend fun collectUserAttributeUpdates(viewModel: TopViewModel, fragment: TopFragment) {
    // drop(1) skips the first value, so only later updates refetch the profile.
    viewModel.completeUserAttributeUpdaterFlow
        .drop(1)
        .collect(UserProfileRefreshCollector(fragment))
}
