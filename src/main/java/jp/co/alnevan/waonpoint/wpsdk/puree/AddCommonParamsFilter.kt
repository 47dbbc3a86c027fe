/*
 * Puree filter that enriches every log before output. It sets a timestamp, formatted with the
 * Japan locale in the device's default time zone. It adds the stored smartPhoneManagementId only
 * when a credential exists for the member, and it prefixes the message with the HWID.
 */
package jp.co.alnevan.waonpoint.wpsdk.puree

import com.cookpad.puree.PureeFilter
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.alnevan.waonpoint.wpsdk.storage.WaonPointStorageManager

class AddCommonParamsFilter(
    private val clubOrgMemberId: String?,
    private val waonPointStorageManager: WaonPointStorageManager,
    private val hwid: String
) : PureeFilter {
    override fun apply(jsonLog: JsonObject): JsonObject {
        jsonLog.addProperty(WaonPointPureeLog.PARAM_SDK_TIMESTAMP, SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.JAPAN).format(System.currentTimeMillis()))
        waonPointStorageManager.loadCredential(clubOrgMemberId)?.let { credential ->
            jsonLog.addProperty(WaonPointPureeLog.PARAM_SMART_PHONE_MANAGEMENT_ID, credential.smartPhoneManagementId)
        }
        // messageにHWIDを追加
        val message = jsonLog.get("message")
        jsonLog.remove("message")
        // get returns the JSON element, so a string message keeps its JSON quotes, as in HWID:abc;
        // MSG: "hello". A log without a message gets MSG: null.
        jsonLog.addProperty("message", "HWID:" + hwid + "; MSG: " + message)
        return jsonLog
    }
}
