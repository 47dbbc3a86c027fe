/*
 * Keeps app-wide user state in one private SharedPreferences file: the chosen service, link flags
 * for the T card, the member account and WAON, balances, card and member numbers, the top icon
 * list and a few dates. Each property reads or writes its own key through small typed helpers, and
 * every helper reopens the same file by name. Writes go through apply, so they reach disk in the
 * background. Some link-status setters also write other keys, resetting the I-KARTE inquiry flag
 * and clearing values that depend on the link. Enums are stored by ordinal, lists as Gson JSON,
 * and timestamps as text in one shared pattern.
 */
package com.seldedex.ma2.common

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.custom.common.TCardLinkStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * アプリ共通 SharedPreferences 管理クラス
 */
class WelciaSharedManager(val context: Context) {

    companion object {
        /**
         * Every accessor opens this one file, so renaming it leaves all previously saved values
         * behind under the old name.
         */
        const val FILE_NAME = "twsGmpAbh7Qw"

        // SDK wpno
        const val PREF_KEY_SDK_WP_NO = "pref_key_sdk_wp_no"

        // 選択しているサービスタイプ
        const val PREF_KEY_SELECTED_SERVICE = "pref_key_selected_service"

        // Tクーポンの最終時刻
        const val PREF_KEY_T_COUPON_LAST_TIME = "pref_key_t_coupon_last_time"

        // Tクーポンのカウント
        const val PREF_KEY_T_COUPON_COUNT = "pref_key_t_coupon_count"

        // Tカード リンク状態
        const val PREF_KEY_T_LINK_STATUS = "pref_key_t_link_status"

        // 会員 リンク状態
        const val PREF_KEY_WELCIA_LINK_STATUS = "pref_key_welcia_link_status"

        // Waon リンク状態
        const val PREF_KEY_WAON_LINK_STATUS = "pref_key_waon_link_status"

        // I-KARTE ID 連携情報照会APIの実行状態
        const val PREF_KEY_I_KARTE_ID_LINK_INQUIRY_API_FETCHED_STATUS =
            "pref_key_i_karte_id_link_inquiry_api_fetched_status"

        // Waon と会員のリンク状態
        const val PREF_KEY_WAON_WELCIA_LINK_STATUS = "pref_key_waon_welcia_link_status"

        // Tポイント残高
        const val PREF_KEY_T_POINT_BALANCE = "pref_key_t_point_balance"

        // Tマネー残高
        const val PREF_KEY_T_MONEY_BALANCE = "pref_key_t_money_balance"

        // Tカード番号
        const val PREF_KEY_T_CARD_NO = "pref_key_t_card_no"
        const val PREF_KEY_TRIGGER_OF_REGISTERED = "pref_key_trigger_of_registered"
        const val PREF_KEY_REGISTERED_WELCIA_ID = "pref_key_registered_welcia_id"

        // 通知を最後に表示した日時
        private const val LAST_DATA_SHOW_NOTIFICATION = "last_date_show_notification"

        //reference number
        const val PREF_REFERENCE_NUMBER = "pref_reference_number"

        /**
         * The Z letter writes a numeric offset without a colon, such as +0900, and parsing with
         * this pattern expects that same form.
         */
        private const val PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ"

        //top_icon_list
        const val SELECTED_TOP_ICONS_KEY = "selected_top_icons_key"

        //誕生日の選択状態をローカルに保存する
        const val PREF_KEY_USER_BIRTHDAY_SELECTION = "pref_key_user_birthday_selection"

        //LINE連携日時を保存する
        const val PREF_KEY_LINE_LINKED_DATE = "pref_key_line_linked_date"
    }

    /**
     * The service is stored as its ordinal, so reordering ServiceType constants changes what saved
     * values mean. A missing key reads as 0. ServiceNone is never returned and comes back as
     * ServiceWAON.
     */
    var selectedService: ServiceType
        get() {
            return ServiceType.values()[getInt(PREF_KEY_SELECTED_SERVICE)].let {
                when (it) {
                    ServiceType.ServiceNone -> ServiceType.ServiceWAON
                    else -> it
                }
            }
        }
        set(value) = setInt(PREF_KEY_SELECTED_SERVICE, value.ordinal)

    var tCouponLastTime: String
        get() = getString(PREF_KEY_T_COUPON_LAST_TIME)
        set(value) = setString(PREF_KEY_T_COUPON_LAST_TIME, value)

    val tCouponCount: Int
        get() = getInt(PREF_KEY_T_COUPON_COUNT)
            fun setTCouponCount(count : String) {
            setInt(PREF_KEY_T_COUPON_COUNT,count.toInt())
        }

    /**
     * Stored by ordinal, like selectedService. Every write clears the inquiry-fetched flag.
     * Setting NotLinkTCard also blanks the saved card number, so an unlinked state never keeps an
     * old number.
     */
    var tLinkStatus: TCardLinkStatus
        get() = TCardLinkStatus.values()[getInt(PREF_KEY_T_LINK_STATUS)]
        set(value) {
            setInt(PREF_KEY_T_LINK_STATUS, value.ordinal)
            iKarteIdLinkInquiryApiFetchedStatus = false
            if (value == TCardLinkStatus.NotLinkTCard) {
                tCardNo = ""
            }
        }

    /**
     * Only an unlink (false) resets the inquiry-fetched flag; writing true leaves it as it was.
     */
    var welciaLinkStatus: Boolean
        get() = getBoolean(PREF_KEY_WELCIA_LINK_STATUS)
        set(value) {
            setBoolean(PREF_KEY_WELCIA_LINK_STATUS, value)
            if (value == false) {
                iKarteIdLinkInquiryApiFetchedStatus = false
            }
        }

    /**
     * Unlinking WAON clears three things: the saved WAON id (stored under the SDK wp no key), the
     * WAON-member link flag and the inquiry-fetched flag. Writing true changes only this flag.
     */
    var waonLinkStatus: Boolean
        get() = getBoolean(PREF_KEY_WAON_LINK_STATUS)
        set(value) {
            setBoolean(PREF_KEY_WAON_LINK_STATUS, value)
            if (value == false){
                savedWaonId = ""
                waonWelciaLinkStatus = false
                iKarteIdLinkInquiryApiFetchedStatus = false
            }
        }

    /**
     * Defaults to false when the key is missing. Three link-status setters set it back to false,
     * so it has to be set true again after a link change.
     */
    var iKarteIdLinkInquiryApiFetchedStatus: Boolean
        get() = getBoolean(PREF_KEY_I_KARTE_ID_LINK_INQUIRY_API_FETCHED_STATUS)
        set(value) {
            setBoolean(PREF_KEY_I_KARTE_ID_LINK_INQUIRY_API_FETCHED_STATUS, value)
        }

    var waonWelciaLinkStatus: Boolean
        get() = getBoolean(PREF_KEY_WAON_WELCIA_LINK_STATUS)
        set(value) = setBoolean(PREF_KEY_WAON_WELCIA_LINK_STATUS, value)

    var tPointBalance: String
        get() = getString(PREF_KEY_T_POINT_BALANCE)
        set(value) = setString(PREF_KEY_T_POINT_BALANCE, value)

    var tMoneyBalance: String
        get() = getString(PREF_KEY_T_MONEY_BALANCE)
        set(value) = setString(PREF_KEY_T_MONEY_BALANCE, value)

    var tCardNo: String
        get() = getString(PREF_KEY_T_CARD_NO)
        set(value)= setString(PREF_KEY_T_CARD_NO, value)
    var registeredWelciaId: String
        get() = getString(PREF_KEY_REGISTERED_WELCIA_ID)
        set(value) = setString(PREF_KEY_REGISTERED_WELCIA_ID, value)

    var triggerOfRegistered: Boolean
        get() = getBoolean(PREF_KEY_TRIGGER_OF_REGISTERED)
        set(value) = setBoolean(PREF_KEY_TRIGGER_OF_REGISTERED, value)

    /**
     * apply updates the in-memory copy at once, so a read in the same process right after sees the
     * new value even before the disk write ends.
     */
    private fun setInt(key: String, value: Int) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).also {
            val editor = it.edit()
            editor.putInt(key, value)
            editor.apply()
        }
    }

    private fun getInt(key: String, default: Int = 0): Int {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, default)
    }

    private fun setString(key: String, value: String) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).also {
            val editor = it.edit()
            editor.putString(key, value)
            editor.apply()
        }
    }

    /**
     * A missing key comes back as an empty string, so callers cannot tell "never saved" from
     * "saved empty".
     */
    private fun getString(key: String): String {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, "")!!
    }

    private fun setBoolean(key: String, value: Boolean) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).also {
            val editor = it.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }
    }

    /**
     * Shares its key with the SDK wp no constant; waonLinkStatus = false blanks it.
     */
    var savedWaonId: String
        get() = getString(PREF_KEY_SDK_WP_NO)
        set(value) = setString(PREF_KEY_SDK_WP_NO, value)

    var referenceNumber: String
        get() = getString(PREF_REFERENCE_NUMBER)
        set(value) = setString(PREF_REFERENCE_NUMBER, value)

    var topIconList: List<String>
        get() = getStringList(SELECTED_TOP_ICONS_KEY)
        set(value) = setStringList(SELECTED_TOP_ICONS_KEY, value)

    /**
     * An absent key gives "", which Gson turns into null, so the caller gets an empty list. A
     * stored ["a","b"] comes back as a two-item list.
     */
    private fun getStringList(key: String): List<String> {
        val sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        val type = object : TypeToken<List<String>>() {}.type

        val json = sharedPreferences.getString(key, "") ?: ""
        return Gson().fromJson(json, type) ?: arrayListOf()
    }

    /**
     * Serialises the list to a JSON array, e.g. listOf("a","b") becomes ["a","b"], and saves it as
     * a plain string for getStringList to read.
     */
    private fun setStringList(key: String, value: List<String>) {
        val type = object : TypeToken<List<String>>() {}.type

        val json = Gson().toJson(value, type)
        setString(key, json)
    }

    private fun getBoolean(key: String): Boolean {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    /**
     * Saves the current time formatted in the device's default time zone, with its offset
     * appended, so getLastDateShowNotification can parse it back.
     */
    fun setLastDateShowNotification() {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).also {
            val formatter: SimpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
            val nowText = formatter.format(Date())
            val editor = it.edit()
            editor.putString(LAST_DATA_SHOW_NOTIFICATION, nowText)
            editor.apply()
        }
    }

    /**
     * If nothing has been saved, it returns the Unix epoch formatted in the same pattern. Any
     * "shown since" check then treats the notification as shown long ago.
     */
    fun getLastDateShowNotification(): NautilusZonedDateTime {
        val dateNotification =
                context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                        .getString(LAST_DATA_SHOW_NOTIFICATION, "")

        if (dateNotification.isNullOrEmpty()) {
            val date = Date(0)
            val sdf: SimpleDateFormat = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
            val dFirstEpoch = sdf.format(date)
            return NautilusZonedDateTime(dFirstEpoch)
        }
        return NautilusZonedDateTime(dateNotification)
    }

    /**
     * Saves the text exactly as given; formatPickerToServerDate does any conversion.
     */
    fun saveSelectedUserBirthday(birthday: String) {
        setString(PREF_KEY_USER_BIRTHDAY_SELECTION, birthday)
    }

    val selectedUserBirthday: String
        get() = getString(PREF_KEY_USER_BIRTHDAY_SELECTION)

    /**
     * Parses text in the ISO pattern (offset included) and writes it back as yyyy/MM/dd. Empty
     * input gives "", and text in any other form makes parse throw ParseException. The day comes
     * from the device's default zone, so an input near midnight in a different offset can come out
     * as the neighbouring day.
     */
    fun formatPickerToServerDate(pickerDate: String): String {
        if (pickerDate.isNullOrEmpty()) return ""

        val parser = SimpleDateFormat(PATTERN_ISO_8601, Locale.JAPAN)
        val formatter = SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)

        lateinit var date: Date
        date = parser.parse(pickerDate)

        return formatter.format(date)
    }

    /**
     * Stored and returned as the caller's own string, with no date parsing or formatting.
     */
    var lineLinkedDate: String
        get() = getString(PREF_KEY_LINE_LINKED_DATE)
        set(value) = setString(PREF_KEY_LINE_LINKED_DATE, value)

}
