/*
 * Wraps a blocking OkHttp call in an Observable that, on subscription, executes the request on the
 * subscribing thread, emits its one Response and completes.
 */
package li.yapp.sdk.rx.request

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class RequestCacheObservable constructor(
        val client: OkHttpClient
) {

    fun create(requestBuilder: Request.Builder): Observable<Response> {
        return Observable.create { emitter ->
            val response = client.newCall(requestBuilder.build()).execute()
            emitter.onNext(response)
            emitter.onComplete()
        }
    }

    companion object
}
