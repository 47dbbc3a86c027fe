/*
 * Keeps one YLService built on Retrofit with scalar, Gson and RxJava2 support, over an OkHttp
 * client that sets the User-Agent. provideYLService is synchronized, so concurrent first calls
 * build it once. The base URL is read only at build time, which is why refresh exists.
 */
package li.yapp.sdk.model.api

import android.content.Context
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Builds the YLService for the current endpoint; refresh rebuilds it (after the host changes). */
object YLRetrofitModule {
    private var service: YLService? = null

    @JvmStatic
    @Synchronized
    fun provideYLService(context: Context, refresh: Boolean = false): YLService {
        // With refresh the cached service is replaced, but callers already holding the old one
        // keep its base URL.
        service?.let { if (!refresh) return it }
        // Each build makes a new client. The User-Agent is computed per request, not per build.
        val client = provideOkHttpClient(context)
        return Retrofit.Builder()
            .baseUrl(YLAPIUtil.getAbsoluteUrl(context, ""))
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(YLService::class.java)
            .also { service = it }
    }

    /** Every request names the app (its activation code) in the User-Agent. */
    @JvmStatic
    fun provideOkHttpClient(context: Context): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", YLAPIUtil.getUserAgent(context)).build())
        }
        .build()
}
