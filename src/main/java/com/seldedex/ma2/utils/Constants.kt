/*
 * Holds shared constants: a version string, a location permission request code, and key names for
 * the access, auth and refresh tokens, client and customer ids, token expiry data and the selected
 * payment.
 */
package com.seldedex.ma2.utils

object Constants {
    const val VERSION_VALUE = "61.0"
    const val LOCATION_PERMISSION_REQUEST = 1001
    const val KEY_TOKEN = "key_access_token"
    const val KEY_AUTH_TOKEN = "key_auth_access_token"
    const val KEY_REFRESH_TOKEN = "key_refresh_token"
    const val KEY_CLIENT_ID = "client_id"
    const val KEY_CUSTOMER_ID = "key_customer_id"
    const val KEY_EXPIRES_IN_TOKEN = "key_expires_in_access_token"
    const val KEY_DATETIME_SAVE_TOKEN = "key_date_time_expires_in_access_token"
    const val SELECTED_PAYMENT_KEY = "selected_payment_key"
}
