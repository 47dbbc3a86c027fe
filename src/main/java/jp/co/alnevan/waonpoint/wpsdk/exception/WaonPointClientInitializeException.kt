package jp.co.alnevan.waonpoint.wpsdk.exception

/** WaonPointClient の初期化失敗。 */
class WaonPointClientInitializeException(message: String) : Exception(message)
