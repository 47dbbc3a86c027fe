/*
 * Drives a LINE login screen: it builds login intents, turns the returned activity result into
 * state, and exposes that state as read-only flows for the UI to collect. On construction it
 * checks off the main thread for an existing access token and, if one exists, loads the profile
 * into userProfileFlow. After the login activity returns, processLoginIntent checks the result
 * code and intent, then hands the parsed LineLoginResult to processLoginResult, which either
 * publishes the profile or raises loginFailedFlow. Instances come from the companion factory,
 * since the constructor needs an application and a channel id.
 */
package com.seldedex.ma2.custom.viewModel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

internal class LineLinkTermViewModel(
    application: Application, channelId: String
) : LineApiViewModelBase(application, channelId) {

    /**
     * 更新失敗ポップアップ表示プロパティ
     */
    private val _hasFailedMsgFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val hasFailedMsgFlow: StateFlow<Boolean>
        get() = _hasFailedMsgFlow

    /**
     * 取得したLINEユーザーのプロファイルデータ保持プロパティ
     */
    private val _userProfileFlow: MutableStateFlow<LineProfile?> = MutableStateFlow(null)
    val userProfileFlow: StateFlow<LineProfile?>
        get() = _userProfileFlow

    /**
     * ログイン失敗のフラッグ
     */
    private val _loginFailedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loginFailedFlow: StateFlow<Boolean>
        get() = _loginFailedFlow

    /**
     * Runs once per instance, so a user who already holds a token gets their profile without going
     * through login again.
     */
    init {
        updateLoginStatus()
    }

    fun createLoginIntent(
        context: Context,
        channelId: String,
        scopes: List<Scope> = listOf(),
        nonce: String? = null,
        botPrompt: LineAuthenticationParams.BotPrompt? = null,
        uiLocale: Locale? = null,
        forceWebLogin: Boolean = false,
        qrCodeLogin: Boolean = false
    ): Intent {
        // qrCodeLogin only picks which method the web login page opens with; when it is false the
        // page opens with email.
        val webAuthenticationMethod = if (qrCodeLogin) {
            LineAuthenticationParams.WebAuthenticationMethod.qrCode
        } else {
            LineAuthenticationParams.WebAuthenticationMethod.email
        }
        val loginAuthParam = createLoginAuthParam(scopes, nonce, botPrompt, uiLocale, webAuthenticationMethod)
        // With forceWebLogin the intent skips authentication through the installed LINE app;
        // otherwise the SDK's default login intent is used.
        return if (forceWebLogin) {
            LineLoginApi.getLoginIntentWithoutLineAppAuth(context, channelId, loginAuthParam)
        } else {
            LineLoginApi.getLoginIntent(context, channelId, loginAuthParam)
        }
    }

    fun processLoginResult(result: LineLoginResult) {
        when {
            // Checks run in order: a cancellation returns with no state change, so no failure is
            // shown; an unsuccessful result sets the failure flag; a success carrying a profile
            // publishes it; a success with a null profile also counts as a failure.
            result.responseCode == LineApiResponseCode.CANCEL -> return
            !result.isSuccess -> loginFailed()
            result.lineProfile != null -> _userProfileFlow.value = result.lineProfile
            else -> loginFailed()
        }
    }

    fun processLoginIntent(resultCode: Int, intent: Intent?) {
        when {
            // A code other than RESULT_OK fails before the intent is read, e.g. RESULT_CANCELED
            // sets loginFailedFlow here, whereas a CANCEL response code reaching
            // processLoginResult leaves the flag unchanged.
            !isResultCodeOk(resultCode) -> { loginFailed() }
            intent == null -> { loginFailed() }
            else -> processLoginResult(LineLoginApi.getLoginResultFromIntent(intent))
        }
    }

    /**
     * 失敗ポップアップを閉じる
     */
    fun dismissPopup() {
        _hasFailedMsgFlow.value = false
    }

    /**
     * LINEが持っているユーザーデータにアクセス認証する関数
     *
     * @param scopes 認可に使用する権限リスト
     * @param nonce nonceのリプレイアタックを防止するためのランダム値
     * @param botPrompt BOT友達追加用のLINE OAへの招待を有効化するか否か
     * @param uiLocale 認可時の画面表示言語
     * @param webAuthMethod WebView上でLINE ログインを実行するときの認可アカウントの選択を可能にする方法を定義します
     * @return LineAuthenticationParams
     */
    private fun createLoginAuthParam(
        scopes: List<Scope>, nonce: String?,
        botPrompt: LineAuthenticationParams.BotPrompt?,
        uiLocale: Locale?,
        webAuthMethod: LineAuthenticationParams.WebAuthenticationMethod
    ): LineAuthenticationParams {
        return LineAuthenticationParams.Builder()
            .scopes(scopes)
            .nonce(nonce)
            .uiLocale(uiLocale)
            .botPrompt(botPrompt)
            .initialWebAuthenticationMethod(webAuthMethod)
            .build()
    }

    /**
     * ログイン成功した場合にLineオブジェクトからプロファイルを取得し、更新
     */
    private fun fetchAndUpdateUserProfile() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Any exception while reading the profile sets userProfileFlow to null rather
                    // than escaping the coroutine.
                    val userProfile: LineProfile = lineApiClient.profile.responseData
                    _userProfileFlow.value = userProfile
                } catch (e: Exception) {
                    _userProfileFlow.value = null
                }
            }
        }
    }

    /**
     * すでにアクセストークンを持っているか否かに応じて、
     * アプリのログイン状態を更新
     */
    private fun updateLoginStatus() {
        viewModelScope.launch {
            val loggedIn = withContext(Dispatchers.IO) {
                // Only whether the token lookup succeeded is used; the token itself is discarded,
                // and the profile fetch starts its own coroutine afterwards.
                lineApiClient.currentAccessToken.isSuccess
            }
            if (loggedIn) {
                fetchAndUpdateUserProfile()
            }
        }
    }

    /**
     * ログインエラーが発生した場合の処理
     */
    private fun loginFailed() {
        // The flag stays true until something else resets it; because StateFlow ignores equal
        // values, repeated failures reach a collector as one change.
        _loginFailedFlow.value = true
    }

    /**
     * リクエストの結果コードがOKか否か
     *
     * @param code Int
     * @return Boolean
     */
    private fun isResultCodeOk(code: Int) = code == Activity.RESULT_OK


    /**
     * アセット内のファイルをUTF-8で読み込み、その内容を返す
     */
    fun fileText(fileName: String, context: Context): String {
        // use closes the reader once readText has consumed the whole asset.
        return context.assets?.open(fileName)?.bufferedReader(Charsets.UTF_8)?.use {
            it.readText()
        }.toString()
    }

    companion object {
        fun createFactory(
            application: Application,
            channelId: String
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // A request for this class or any of its supertypes yields a new instance
                    // bound to the given channel id; any other class throws
                    // IllegalArgumentException.
                    if (modelClass.isAssignableFrom(LineLinkTermViewModel::class.java)) {
                        return LineLinkTermViewModel(
                            application,
                            channelId
                        ) as T
                    } else throw IllegalArgumentException("Not supported.")
                }
            }
        }
    }
}
