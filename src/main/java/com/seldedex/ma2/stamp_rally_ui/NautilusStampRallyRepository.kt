/*
 * Fetches stamp rally data from the platform API and turns the JSON into view records. Every
 * public method passes its work to call, which runs it on NautilusApp.executor and posts a Result
 * back through NautilusApp.mainHandler. Because of this, a network error or a JSON key that is
 * missing arrives in the callback as a failure, not as a thrown exception. The reads take an
 * optional location and send it as lat and lng query values. Check-in needs a location and sends
 * it in the POST body together with the scanned code.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.location.Location
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import org.json.JSONObject

internal data class StampRallyForView(
    val id: Int,
    val title: String,
    val spotCount: Int,
    val visitedCount: Int,
    /** 現在地から最も近いスポットまでの距離(m). 現在地が無ければnull. */
    val nearestDistance: Double?
)

internal data class StampRallySpotForView(val id: Int, val name: String, val visited: Boolean, val distance: Double?)

internal data class StampRallyCheckInResult(val spotId: Int, val visitedCount: Int, val completed: Boolean)

/** プラットフォームのスタンプラリーAPI. 結果はメインスレッドで返る. */
internal object NautilusStampRallyRepository {

    /**
     * Each element of the stamp_rallies array goes through parseRally in array order, so an empty
     * array gives an empty list, not a failure.
     */
    fun getStampRallyList(location: Location?, callback: (Result<List<StampRallyForView>>) -> Unit) = call(callback) {
        val json = NautilusApiClient.get("stamp_rallies", locationQuery(location))
        json.getJSONArray("stamp_rallies").let { array -> (0 until array.length()).map { parseRally(array.getJSONObject(it)) } }
    }

    /**
     * The single rally is parsed from the response root, not from a wrapping key as in the list
     * call.
     */
    fun getStampRally(id: Int, location: Location?, callback: (Result<StampRallyForView>) -> Unit) = call(callback) {
        parseRally(NautilusApiClient.get("stamp_rallies/$id", locationQuery(location)))
    }

    fun getSpotList(id: Int, location: Location?, callback: (Result<List<StampRallySpotForView>>) -> Unit) = call(callback) {
        val array = NautilusApiClient.get("stamp_rallies/$id/spots", locationQuery(location)).getJSONArray("spots")
        (0 until array.length()).map { index ->
            array.getJSONObject(index).let {
                // isNull is true both for a missing key and for JSON null, so a spot with no
                // distance gets null instead of making getDouble throw.
                StampRallySpotForView(
                    id = it.getInt("id"),
                    name = it.getString("name"),
                    visited = it.getBoolean("visited"),
                    distance = if (it.isNull("distance")) null else it.getDouble("distance")
                )
            }
        }
    }

    /**
     * Unlike the reads, location is non-null here because lat and lng are always written into the
     * body.
     */
    fun checkIn(id: Int, code: String, location: Location, callback: (Result<StampRallyCheckInResult>) -> Unit) = call(callback) {
        val json = NautilusApiClient.post(
            "stamp_rallies/$id/check_in",
            JSONObject().put("code", code).put("lat", location.latitude).put("lng", location.longitude)
        )
        StampRallyCheckInResult(json.getInt("spot_id"), json.getInt("visited_count"), json.getBoolean("completed"))
    }

    /**
     * Every key except nearest_distance is required. A missing one throws JSONException inside the
     * block, and call turns it into a failure Result.
     */
    private fun parseRally(json: JSONObject) = StampRallyForView(
        id = json.getInt("id"),
        title = json.getString("title"),
        spotCount = json.getInt("spot_count"),
        visitedCount = json.getInt("visited_count"),
        nearestDistance = if (json.isNull("nearest_distance")) null else json.getDouble("nearest_distance")
    )

    /**
     * Both keys are always present. With no location both values are null, and a latitude of 35.5
     * becomes the string "35.5".
     */
    private fun locationQuery(location: Location?): Map<String, String?> =
        mapOf("lat" to location?.latitude?.toString(), "lng" to location?.longitude?.toString())

    /**
     * runCatching catches any exception from block. The Result is then posted, so callback runs
     * only on the main handler after the background work has finished.
     */
    private fun <T> call(callback: (Result<T>) -> Unit, block: () -> T) {
        NautilusApp.executor.execute {
            val result = runCatching(block)
            NautilusApp.mainHandler.post { callback(result) }
        }
    }
}
