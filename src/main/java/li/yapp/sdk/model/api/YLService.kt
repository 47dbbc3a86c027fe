/*
 * Retrofit declarations of the part's endpoints, relative to the base URL that YLRetrofitModule
 * sets. The favorite calls return the whole Response, so callers see the status code. The
 * notification call is a suspend function; the others return RxJava types.
 */
package li.yapp.sdk.model.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.features.notification.data.api.YLNotificationJSON
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The part's API. */
interface YLService {
    /**
     * Response<String> keeps the status, and the scalars converter reads the body as plain text.
     */
    @POST("api/favorite/{id}")
    fun postFavorite(@Path("id") favoriteId: String): Single<Response<String>>

    @DELETE("api/favorite/{id}")
    fun deleteFavorite(@Path("id") favoriteId: String): Single<Response<String>>

    @GET("api/favorite")
    fun requestFavoriteList(): Single<JsonObject>

    @GET("api/notification")
    suspend fun requestNotification(): YLNotificationJSON

    @GET("api/bigbang")
    fun requestBigBang(@HeaderMap headerMap: Map<String, String?>): Observable<YLBigBangJSON>

    @GET("api/bootstrap")
    fun requestBootstrap(@HeaderMap headerMap: Map<String, String?>): Observable<YLBootstrapJSON>

    /**
     * Each map pair becomes one query parameter.
     */
    @GET("api/tabbar")
    fun requestTabBar(@QueryMap queryMap: Map<String, String?>): Single<YLTabbarJSON>
}
