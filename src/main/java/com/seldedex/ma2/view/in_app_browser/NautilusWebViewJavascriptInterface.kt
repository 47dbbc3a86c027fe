package com.seldedex.ma2.view.in_app_browser

import android.content.Context

/**
 * アプリ内ブラウザのWebViewに [exposedName] の名前で登録するJavaScriptインターフェースの基底.
 */
open class NautilusWebViewJavascriptInterface(val context: Context, val exposedName: String)
