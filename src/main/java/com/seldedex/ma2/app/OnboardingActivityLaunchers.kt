/*
 * Each interface exposes one ActivityResultLauncher for Intents, so a screen that holds it can be
 * asked to start that screen and receive its result.
 */
package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** イントロダクション画面を結果付きで開く. */
interface IntroductionActivityLauncher {
    val startIntroductionForResult: ActivityResultLauncher<Intent>
}

/** 利用規約画面を結果付きで開く. */
interface TermsOfUseActivityLauncher {
    val startTermsOfUseForResult: ActivityResultLauncher<Intent>
}

/** 会員情報（アンケート）画面を結果付きで開く. */
interface UserInfoActivityLauncher {
    val startUserInfoForResult: ActivityResultLauncher<Intent>
}
