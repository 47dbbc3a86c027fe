/*
 * Wraps the Big Bang JSON and federated ids stored in YLDefaultManager in Rx types. Reads and
 * writes happen inside the create lambdas, so the manager is touched only when something
 * subscribes.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Completable
import io.reactivex.Observable
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON

/**
 * Big Bang関連の値を扱うLocal Data Source。
 */
class YLBigBangLocalDataSource(
    private val defaultManager: YLDefaultManager
) {

    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> =
        Observable.create { emitter ->
            val bigBangJSON = defaultManager.bigBangJSON
            // An absent value becomes a NoSuchElementException error rather than an empty stream;
            // the repository turns that error into a default object.
            if (bigBangJSON == null) {
                emitter.onError(NoSuchElementException())
            } else {
                emitter.onNext(bigBangJSON)
                emitter.onComplete()
            }
        }

    fun saveApplicationDeviceId(bigBangJSON: YLBigBangJSON): Completable {
        "[saveApplicationDeviceId] bigBangJSON=${bigBangJSON}"
        return Completable.create { emitter ->
            defaultManager.bigBangJSON = bigBangJSON
            emitter.onComplete()
        }
    }

    fun saveFederatedIds(bootstrapJson: YLBootstrapJSON): Completable {
        "[saveFederatedIds] bootstrapJson=${bootstrapJson}"
        return Completable.create { emitter ->
            defaultManager.federatedIds = bootstrapJson.federatedIds
            emitter.onComplete()
        }
    }

    companion object
}
