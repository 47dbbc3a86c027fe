/*
 * Wraps the favorite endpoints of YLService: add and delete pass the service call straight
 * through, while the list request reshapes the service's JSON object into a Response whose body is
 * a String-to-Boolean map decoded with the injected Gson.
 */
package li.yapp.sdk.features.favorite.data

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import retrofit2.Response

class YLFavoriteRemoteDataSource(
    private val service: YLService,
    private val gson: Gson
) {

    fun addFavorite(favoriteId: String): Single<Response<String>> {
        return service.postFavorite(favoriteId)
    }

    fun deleteFavorite(favoriteId: String): Single<Response<String>> {
        return service.deleteFavorite(favoriteId)
    }

    fun requestFavoriteList(): Single<Response<Map<String, Boolean>>> {
        return service.requestFavoriteList().map { response ->
            val array = response.get("favorites").asJsonArray
            val type = object : TypeToken<LinkedTreeMap<String, Boolean>>() {}.type
            val map = gson.fromJson<Map<String, Boolean>>(array, type)
            // Response.success builds a new 200 response around the map.
            Response.success(map)
        }
    }
}
