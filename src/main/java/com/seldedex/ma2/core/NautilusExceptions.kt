package com.seldedex.ma2.core

/** 暗号化の準備や処理に失敗した. */
class NautilusCryptoException(cause: Throwable? = null) : Exception(cause?.message, cause)

/** サーバーがこのアプリの利用を制限している. */
class NautilusIllegalStateException(message: String? = null) : IllegalStateException(message)

/** 初期化前の機能が呼ばれた. */
class NautilusUninitializedException(message: String? = "Nautilus is not initialized") : IllegalStateException(message)
