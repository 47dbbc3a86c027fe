/*
 * Saves an activation code, then fetches the tabbar JSON from the API and hands it to the
 * subscriber on the main thread. The public observable builds the absolute URL, gets a Response
 * for it through the request cache on an io thread, and parses that response into YLTabbarJSON. It
 * sends a local broadcast once the stream completes or fails. One shared instance is kept in the
 * companion object.
 */
package li.yapp.sdk.model

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil

import okhttp3.Request
import okhttp3.Response

class YLActivationCenter(private val context: Context, private val requestCacheObservable: RequestCacheObservable) {

    private fun createTabbarRequest(url: String): ObservableSource<Response> {
        val requestBuilder = Request.Builder().url(url).get()
        return requestCacheObservable.create(requestBuilder)
    }

    private fun parseTabbarResponse(response: Response): YLTabbarJSON =
        Gsonizer(YLTabbarJSON::class.java).apply(response) as YLTabbarJSON

    private fun didFinishActivatingNotification() {
        // Receivers must register for this exact action string with LocalBroadcastManager, which
        // delivers it only inside this app process.
        val i = Intent("YLActivationCenterDidFinishActivatingNotification")
        LocalBroadcastManager.getInstance(context).sendBroadcast(i)
    }

    fun activateWithActivationCodeObservable(activationCode: String?): Observable<YLTabbarJSON> {
        // This runs as soon as the method is called, before any subscription, so the code is saved
        // even if the returned observable is never subscribed.
        YLActivationCodeManager.getInstance(context).activationCode = activationCode
        // 完了・エラーのどちらでも有効化の完了を通知する
        val onTerminate = Action {
            didFinishActivatingNotification()
        }
        // Observable.just builds the URL right away on the calling thread, because subscribeOn
        // only moves the later steps onto the io thread.
        return io.reactivex.Observable.just(YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))
            .subscribeOn(Schedulers.io())
            .flatMap { url ->
                createTabbarRequest(url)
            }
            .map { response ->
                parseTabbarResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(onTerminate)
    }

    companion object {
        private const val TAG = "YLActivationCenter"

        private var instance: YLActivationCenter? = null

        @JvmStatic
        fun defaultCenter(context: Context, requestCacheObservable: RequestCacheObservable): YLActivationCenter =
            instance ?: synchronized(this) {
                // Only the first caller's context and requestCacheObservable are kept, and the
                // arguments of later calls are ignored.
                instance ?: YLActivationCenter(context, requestCacheObservable).also { instance = it }
            }
    }
}
