/*
 * Combines the local and remote Big Bang sources. The device id request prefers the stored value,
 * falls back to the network, and writes back whatever it emits. Bootstrap fetches federated ids
 * and stores them. The tab bar request goes straight to the remote source. The companion decides
 * whether the Big Bang API is used at all.
 */
package li.yapp.sdk.repository.activity

import android.app.Application
import android.content.Context
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.support.YLKarteTracker

class YLBigBangRepository(
    private val application: Application,
    private val localDataSource: YLBigBangLocalDataSource,
    private val remoteDataSource: YLBigBangRemoteDataSource
){

    companion object {
        private val bigBangSkus: Array<String> = arrayOf("DD3411E5")

        // Big Bang APIを使う / 使わない を判断する。
        fun needBigBang(context: Context, sku: String): Boolean {
            // Returns true only when the Karte tracker is enabled for the context and the sku is
            // in bigBangSkus; an unlisted sku gives false even when tracking is on.
            return YLKarteTracker.isEnabled(context) && bigBangSkus.contains(sku)
        }
    }

    /** [YLBigBangJSON]の読み込み
     *
     * ローカルの値を読み込み、無ければ通信して取得し、取得結果を保存する。
     *
     **/
    fun requestApplicationDeviceId(headerMap: Map<String, String?>): Observable<YLBigBangJSON> {
        "[requestApplicationDeviceId] headerMap=${headerMap}"
        // A missing stored value becomes an empty YLBigBangJSON, whose null or empty
        // applicationDeviceId sends the flow to the network; a stored id such as "abc" is emitted
        // without any request.
        return localDataSource.requestApplicationDeviceId().onErrorReturn { YLBigBangJSON() }
                .flatMap { bigBangJSON: YLBigBangJSON ->
                    if (bigBangJSON.applicationDeviceId.isNullOrEmpty()) {
                        remoteDataSource.requestApplicationDeviceId(headerMap)
                    } else {
                        Observable.just(bigBangJSON)
                    }
                }
                .doOnNext { bigBangJSON -> localDataSource.saveApplicationDeviceId(bigBangJSON).subscribe() }
    }

    /** [YLBootstrapJSON]の通信
     *
     * 通信して取得した結果を保存する。
     *
     **/
    fun requestBootstrap(headerMap: Map<String, String?>): Completable {
        "[requestBootstrap] headerMap=${headerMap}"
        // The returned Completable finishes only after the federated ids are saved; an error from
        // the request or the save passes to the subscriber.
        return remoteDataSource.requestBootstrap(headerMap)
                .flatMapCompletable { bootstrapJson: YLBootstrapJSON -> localDataSource.saveFederatedIds(bootstrapJson) }
                .doOnComplete { }
    }

    fun requestTabBar(queryMap: Map<String, String?>): Single<YLTabbarJSON> {
        return remoteDataSource.requestTabBar(queryMap)
    }

}
