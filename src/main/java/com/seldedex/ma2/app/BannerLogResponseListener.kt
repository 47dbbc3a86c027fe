/*
 * Only logs the outcome of sending banner records: success at debug level, and an API error's code
 * and message or an exception's message at warning level.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * 初期化後に送るバナーの表示・タップ記録の結果. 送れなかった記録はバナー側に残り、次に送られる.
 */
class BannerLogResponseListener : NautilusBanner.BannerLogResponseListener {
    override fun onSuccess(result: Unit) {
        Plank.d("flushBannerActionLog: success")
    }

    override fun onApiProcessFailure(error: BannerApiError) {
        Plank.w("flushBannerActionLog: ${error.code} ${error.message}")
    }

    override fun onFailure(exception: Exception) {
        Plank.w("flushBannerActionLog: ${exception.message}")
    }
}
