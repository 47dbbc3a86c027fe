/*
 * Fetches Big Bang, bootstrap and tab bar data through YLService and passes the given header or
 * query maps straight through. Bootstrap and tab bar results are returned unchanged. The Big Bang
 * request is the only one with a fallback to YLDefaultManager.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * Big Bang外部通信用のRemote Data Source。外部APIとRepository層をつなぐ。
 * @property service API呼び出しに使う
 * @property defaultManager YLDefaultManager
 **/
class YLBigBangRemoteDataSource(
     private val service: YLService,
     private val defaultManager: YLDefaultManager
) {

    fun requestApplicationDeviceId(headerMap: Map<String, String?>): Observable<YLBigBangJSON> {
        "[requestApplicationDeviceId] headerMap=${headerMap}"
        return service.requestBigBang(headerMap)
            .onErrorResumeNext { throwable: Throwable ->
                val bigBangJSON = defaultManager.bigBangJSON
                if (bigBangJSON != null) Observable.just(bigBangJSON) else Observable.error(throwable)
            }
    }

    fun requestBootstrap(headerMap: Map<String, String?>): Observable<YLBootstrapJSON> {
        "[requestBootstrap] headerMap=${headerMap}"
        return service.requestBootstrap(headerMap)
    }

    fun requestTabBar(queryMap: Map<String, String?>): Single<YLTabbarJSON> {
        return service.requestTabBar(queryMap)
    }

    companion object
}
