/*
 * Drives the screen shown after a LINE account link succeeds. setupUserAttributeUpdater loads the
 * stored user attributes and then sets completeUserAttributeUpdaterFlow, and registerSuccess and
 * logout both use the fields it assigns, so they must wait for that flag.
 * fetchAndUpdateUserProfile fills userProfileFlow, and registerSuccess takes the LINE user ID from
 * that flow. The failure and cancel popups are two boolean flows, which dismissPopup resets
 * together.
 */
package com.seldedex.ma2.custom.viewModel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * LINE連携成功後の表示画面のViewModel.
 */
class LineLinkSuccessViewModel(application: Application, channelId: String) :
    LineApiViewModelBase(application, channelId) {
    companion object {
        /**
         * @property application
         * @property channelId Line チャネルID
         */
        fun createFactory(application: Application, channelId: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * Only LineLinkSuccessViewModel or its supertypes can be requested; any other
                 * class makes the factory throw.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (modelClass.isAssignableFrom(LineLinkSuccessViewModel::class.java)) {
                        @Suppress("UNCHECKED_CAST")
                        return LineLinkSuccessViewModel(application, channelId) as T
                    }
                    throw IllegalArgumentException("Not supported.")
                }
            }
        }
    }

    /**
     * Assigned only inside setupUserAttributeUpdater's coroutine, so reading it before
     * completeUserAttributeUpdaterFlow turns true throws UninitializedPropertyAccessException.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater
    private lateinit var userAttribute: NautilusUserAttribute
    private val _completeUserAttributeUpdaterFlow = MutableStateFlow(false)
    val completeUserAttributeUpdaterFlow: StateFlow<Boolean> = _completeUserAttributeUpdaterFlow
    private val _hasFailedMsgFlow = MutableStateFlow(false)
    val hasFailedMsgFlow: StateFlow<Boolean> = _hasFailedMsgFlow
    private val _hasCanceledLinkMsgFlow = MutableStateFlow(false)
    val hasCanceledLinkMsgFlow: StateFlow<Boolean> = _hasCanceledLinkMsgFlow
    private val _userProfileFlow = MutableStateFlow<LineProfile?>(null)
    val userProfileFlow: StateFlow<LineProfile?> = _userProfileFlow

    fun setupUserAttributeUpdater() {
        // Any failure while loading or wrapping the attributes is logged and raises the failure
        // popup, and completeUserAttributeUpdaterFlow then stays false.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            Plank.e(exception)
            _hasFailedMsgFlow.update { true }
        }

        // Runs in its own scope rather than viewModelScope, so clearing the ViewModel does not
        // cancel it.
        CoroutineScope(Dispatchers.Main).launch(errorHandler) {
            userAttribute = NautilusUserInfo.loadUserAttribute()
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)
            _completeUserAttributeUpdaterFlow.update { true }
        }
    }

    /**
     * LINE連携の成功時の処理.
     *
     * LINE ID にて連携が重複しないことを保証する。
     */
    suspend fun registerSuccess() {
        // Null when the profile has not been fetched yet or the fetch failed; either case shows
        // the failure popup and writes nothing.
        val lineUserId = getLineUserId()
        if (lineUserId == null) {
            _hasFailedMsgFlow.update { true }
            return
        }

        // OPTION2 holds the linked LINE ID. An equal ID means this account is already linked, so
        // nothing is saved or uploaded, while a different ID is overwritten below.
        val isRegisteredLineId = (userAttribute.options?.option2 == lineUserId)
        if (isRegisteredLineId) {
            // 連携済みの場合は何も行わずに終了する。
            return
        }

        // One timestamp is used for both the local linked date and OPTION3, so the two values
        // match.
        val nowDateString = getNowDateString()
        saveLineLinkedDate(nowDateString)
        userAttributeUpdater.setOption(
            NautilusUserOptionalAttributeKey.OPTION2,
            lineUserId
        )
        userAttributeUpdater.setOption(
            NautilusUserOptionalAttributeKey.OPTION3,
            nowDateString
        )
        // The upload happens only when build returns a non-null attribute.
        userAttributeUpdater.build()?.let {
            NautilusUserInfo.uploadUserAttribute(it)
        }
    }

    /**
     * LINE API からユーザーのプロファイル情報を取得し、ViewModel 内の StateFlow を更新する。
     */
    fun fetchAndUpdateUserProfile() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // Runs the blocking SDK call on the IO dispatcher; any exception clears the
                    // profile to null.
                    val response: LineProfile = lineApiClient.profile.responseData
                    _userProfileFlow.update {
                        response
                    }
                } catch (e: Exception) {
                    _userProfileFlow.update {
                        null
                    }
                }
            }
        }
    }

    fun getLineUserId(): String? {
        val userProfile = userProfileFlow.value ?: return null
        return userProfile.userId
    }

    private fun getNowDateString(): String {
        // YYYYMMDDHH24MISS
        val date = CustomUtility.currentDate()
        // Gives 14 digits in the system time zone with a 24-hour clock, so 21:05:07 ends in
        // "210507".
        return formatDateToStringYYYYMMDDHH24MISS(date)
    }

    private fun saveLineLinkedDate(nowDateString: String) {
        WelciaSharedManager(
            getApplication<Application>().applicationContext
        ).lineLinkedDate = nowDateString
    }

    private fun formatDateToStringYYYYMMDDHH24MISS(date: Date): String {
        return date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()
            .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
    }

    fun logout() {
        viewModelScope.launch {
            // The result only decides the cancel message; the local linked date and option are
            // cleared, and the option uploaded, either way.
            val response = withContext(Dispatchers.IO) {
                lineApiClient.logout().isSuccess
            }
            // ログアウト時は LINE 連携情報を削除。
            // LINE 側でログアウト処理がされていなくても LINE 連携 ID を消すため。
            saveLineLinkedDate("")
            // Only OPTION2 is cleared here, so OPTION3 keeps the previous link date.
            userAttributeUpdater.setOption(
                NautilusUserOptionalAttributeKey.OPTION2,
                ""
            )
            userAttributeUpdater.build()?.let {
                NautilusUserInfo.uploadUserAttribute(it)
            }
            // A failed LINE logout still removes the local link data but shows no cancel message.
            if (response) {
                _hasCanceledLinkMsgFlow.value = true
            }
        }
    }

    fun showFailedPopup() {
        _hasFailedMsgFlow.value = true
    }

    fun dismissPopup() {
        // Both popups are cleared together, so a single dismiss closes whichever one is showing.
        _hasFailedMsgFlow.value = false
        _hasCanceledLinkMsgFlow.value = false
    }
}
