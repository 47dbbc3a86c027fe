/*
 * The log record sent through Puree, with Gson writing each field under the key constant it is
 * annotated with. AddCommonParamsFilter later sets sdkTimestamp and smartPhoneManagementId and
 * rewrites message using those same constants, so annotations and constants must stay in step.
 */
package jp.co.alnevan.waonpoint.wpsdk.puree

import com.cookpad.puree.PureeLog
import com.google.gson.annotations.SerializedName

data class WaonPointPureeLog(
        @SerializedName(PARAM_SDK_TIMESTAMP) val time: String? = null,
        @SerializedName(PARAM_SEVERITY) val severity: Severity,
        @SerializedName(PARAM_MESSAGE) val message: String,
        @SerializedName(PARAM_SMART_PHONE_MANAGEMENT_ID) val smartPhoneManagementId: String? = null
) : PureeLog {
    companion object {
        const val PARAM_SDK_TIMESTAMP = "sdkTimestamp"
        const val PARAM_SEVERITY = "severity"
        const val PARAM_MESSAGE = "message"
        const val PARAM_SMART_PHONE_MANAGEMENT_ID = "smartPhoneManagementId"
    }

    /**
     * Gson writes an enum by its constant name, not by value. Here the two are identical, so WARN
     * is written as "WARN".
     */
    enum class Severity(val value: String) {
        INFO("INFO"),
        WARN("WARN"),
        ERROR("ERROR")
    }
}
