/*
 * RxJava mapping function from an OkHttp response to klass through the shared Gson. use closes the
 * response after it is read, and a missing body gives a null string, which Gson turns into null.
 */
package li.yapp.sdk.rx

import io.reactivex.functions.Function
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Response

/** Parses a response body into klass. */
class Gsonizer<T>(private val klass: Class<T>) : Function<Response, T> {
    override fun apply(response: Response): T =
        response.use { YLGsonUtil.gson().fromJson(it.body?.string(), klass) }
}
