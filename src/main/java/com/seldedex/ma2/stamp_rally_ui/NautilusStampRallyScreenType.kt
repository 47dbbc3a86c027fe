/*
 * Keys under which an app registers the Activity classes that the stamp rally screens open for one
 * another.
 */
package com.seldedex.ma2.stamp_rally_ui

/** アプリが [NautilusStampRallyUI.getRouter] に画面を登録する種類. */
enum class NautilusStampRallyScreenType {
    STAMP_RALLY_LIST,
    STAMP_RALLY_DETAIL,
    STAMP_RALLY_SPOT_LIST,
    QR_CODE_READER
}
