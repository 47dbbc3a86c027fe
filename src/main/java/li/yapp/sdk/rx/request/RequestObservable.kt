/*
 * Fetches a URL and parses its JSON body into the given class while driving a progress dialog. The
 * request builder passes through the main thread to show and update progress, then is executed on
 * a new thread with a fresh OkHttpClient and decoded with Gson. The result is delivered on the
 * main thread, where the dialog is dismissed on success or error.
 */
package li.yapp.sdk.rx.request

import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.trello.rxlifecycle3.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.interfaces.YLProgressDialogInterface
import li.yapp.sdk.interfaces.YLSimpleProgressDialogInterface
import okhttp3.OkHttpClient
import okhttp3.Request

class RequestObservable<T> constructor(
        private val requestBuilder: Request.Builder,
        private val klass: Class<T>,
        private val onNext: Consumer<in T>,
        private val onError: Consumer<Throwable>
) {

    /**
     * Builds a plain GET request for the URL.
     */
    constructor(url: String, klass: Class<T>, onNext: Consumer<in T>, onError: Consumer<Throwable>)
            : this(Request.Builder().apply { url(url); get() }, klass, onNext, onError)

    fun request(p: YLProgressDialogInterface,
                lifecycleProvider: LifecycleProvider<Lifecycle.Event>?
    ): Disposable {
        var observable: Observable<T> = Observable.just(requestBuilder)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEach { p.updateProgress() }
            .observeOn(Schedulers.newThread())
            .doOnSubscribe { p.showProgress() }
            .map { builder ->
                val response = OkHttpClient().newCall(builder.build()).execute()
                Gson().fromJson(response.body?.string(), klass)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { p.dismissProgress() }
            .doOnSubscribe { }
        // プログレスダイアログの表示消去のあとでライフサイクル連動解除
        if (lifecycleProvider != null) {
            observable = observable.compose(lifecycleProvider.bindToLifecycle<T>())
        }
        return observable.subscribe(onNext, onError)
    }

    /**
     * Uses a simple progress dialog created from the cache observable and no lifecycle binding, so
     * the subscription lasts until the stream ends or the returned Disposable is disposed.
     */
    fun request(requestCacheObservable: RequestCacheObservable): Disposable =
        request(YLSimpleProgressDialogInterface.createInstance(requestCacheObservable), null)

}
