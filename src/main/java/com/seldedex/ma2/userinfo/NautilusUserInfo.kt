/*
 * Reads and writes the current member's attributes through the API client on the IO dispatcher.
 * Both calls need a current identified user, because the URL path uses its pId; without one they
 * throw NautilusUninitializedException. fromJson and toJson convert between the server JSON and
 * NautilusUserAttribute.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.userinfo.entity.NautilusUserOptions
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 識別済み会員の属性をサーバーから読み込み、更新する. 失敗は例外で返る.
 */
object NautilusUserInfo {

    suspend fun loadUserAttribute(): NautilusUserAttribute = withContext(Dispatchers.IO) {
        fromJson(NautilusApiClient.get("userinfo/users/${currentPId()}/attributes"))
    }

    suspend fun uploadUserAttribute(attribute: NautilusUserAttribute) {
        withContext(Dispatchers.IO) {
            NautilusApiClient.put("userinfo/users/${currentPId()}/attributes", toJson(attribute))
        }
    }

    /**
     * Throws when no user is identified or the user has no pId.
     */
    private fun currentPId(): String = NautilusIdentify.getCurrentUser()?.pId ?: throw NautilusUninitializedException()

    private fun fromJson(json: JSONObject): NautilusUserAttribute {
        val options = json.optJSONObject("options")?.let { values ->
            NautilusUserOptionalAttributeKey.values()
                .mapNotNull { key -> values.optString(key.key, "").takeIf { values.has(key.key) }?.let { key to it } }
                .toMap()
        }
        return NautilusUserAttribute(
            birthday = if (json.isNull("birthday")) null else json.optString("birthday").ifEmpty { null },
            gender = NautilusUserGenderType.fromValue(json.optString("gender", "")),
            prefecture = if (json.has("prefecture")) NautilusPrefectureCode.fromCode(json.optInt("prefecture")) else null,
            options = options?.takeIf { it.isNotEmpty() }?.let { NautilusUserOptions(it) }
        )
    }

    private fun toJson(attribute: NautilusUserAttribute): JSONObject = JSONObject()
        .put("birthday", attribute.birthday ?: JSONObject.NULL)
        .put("gender", attribute.gender?.value ?: JSONObject.NULL)
        .put("prefecture", attribute.prefecture?.prefectureCode ?: JSONObject.NULL)
        .put("options", JSONObject().apply { attribute.options?.toMap()?.forEach { (key, value) -> put(key.key, value) } })
}
