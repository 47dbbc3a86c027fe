/*
 * Provides one lazily built Moshi instance with three custom adapters, plus a helper that parses a
 * string into a given class.
 */
package hosts

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.dalronex.android.ext.sdk.network.adapter.LinkedCardBrandAdapter
import jp.dalronex.android.ext.sdk.network.adapter.LinkedCardTypeAdapter
import jp.dalronex.android.ext.sdk.network.adapter.PaymentMethodAdapter

object JsonParser {

    private val MoshiProvider = {
        val builder = Moshi.Builder()
            .add(PaymentMethodAdapter())
            .add(LinkedCardTypeAdapter())
            .add(LinkedCardBrandAdapter())

        builder.addLast(KotlinJsonAdapterFactory())
        builder.build()
    }

    private val moshiLazy = lazy(MoshiProvider)
    val moshi: Moshi
        get() = moshiLazy.value

    fun <T> fromJson(responseBody: String, responseClass: Class<T>): T? {
        return try {
            moshi.adapter(responseClass).fromJson(responseBody)
        } catch (e: Exception) {
            null
        }
    }

}
