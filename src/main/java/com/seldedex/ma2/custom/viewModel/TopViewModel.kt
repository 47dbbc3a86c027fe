/*
 * Runs the top screen's state: the icon list, LINE profile, LINE link status and popup flags.
 * setupUserAttributeUpdater loads the user attribute and raises a completion flag.
 * updateLineLinkedDate waits for that flag, then compares the stored OPTION2 with the profile's
 * user id. If they differ, it saves a new link date locally and uploads OPTION2 and OPTION3.
 * logout clears that link, and the popup flags are StateFlows that the UI observes and resets
 * through dismissPopup.
 */
package com.seldedex.ma2.custom.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.common.TopIconType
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TopViewModel(application: Application, channelId: String) :
    LineApiViewModelBase(application, channelId) {
    /**
     * Becomes true once setupUserAttributeUpdater has assigned both lateinit fields. No shown code
     * sets it back to false.
     */
    private val _completeUserAttributeUpdaterFlow = MutableStateFlow<Boolean>(false)

    // Line login 失敗時Popup表示するFlow
    private val _hasFailedMsgFlow = MutableStateFlow(false)

    // LineLink解除時Popup表示するFlow
    private val _hasCanceledLinkMsgFlow = MutableStateFlow(false)

    /**
     * Assigned only inside setupUserAttributeUpdater's coroutine. logout reads it without waiting
     * on the completion flag, so logout must run after setup has finished.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater
    private lateinit var userAttribute: NautilusUserAttribute

    /**
     * Stays null until fetchAndUpdateUserProfile finishes, and is reset to null whenever that
     * fetch throws.
     */
    private val _userProfileFlow = MutableStateFlow<LineProfile?>(null)

    private val _iconList = MutableLiveData<List<TopIconType>>()
    val iconList: LiveData<List<TopIconType>> = _iconList

    val userProfileFlow: StateFlow<LineProfile?>
        get() = _userProfileFlow

    val hasFailedMsgFlow: StateFlow<Boolean>
        get() = _hasFailedMsgFlow

    val hasCanceledLinkMsgFlow: StateFlow<Boolean>
        get() = _hasCanceledLinkMsgFlow

    val completeUserAttributeUpdaterFlow: StateFlow<Boolean>
        get() = _completeUserAttributeUpdaterFlow

    fun setupUserAttributeUpdater() {
        // Any exception while loading the attribute is logged and raises the failure popup. The
        // completion flag then stays false, so updateLineLinkedDate keeps suspending.
        val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Plank.e(exception)
                _hasFailedMsgFlow.value = true
            }
        }

        // Launched on a standalone Main scope rather than viewModelScope, so this load is not
        // cancelled when the ViewModel is cleared.
        CoroutineScope(Dispatchers.Main).launch(errorHandler) {
            userAttribute = NautilusUserInfo.loadUserAttribute()
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)
            _completeUserAttributeUpdaterFlow.value = true
        }
    }

    fun loadIcons() {
        val shared = WelciaSharedManager(getApplication<Application>().applicationContext)
        // A null or empty stored list is replaced with the nine default ids, which are persisted
        // so later calls reuse them.
        if (shared.topIconList.isNullOrEmpty()) {
            shared.topIconList = listOf<String>(
                "exchange_point", "waon_point_history", "t_point_history", "reservation_cosmetics", "line_id_link",
                "wetan_game", "karada_kurashi_welcia", "welcia_com", "ouchi_welcia"
            );
        }
        // Ids for which fromId returns null are dropped, so the emitted list can be shorter than
        // the stored one.
        _iconList.value = shared.topIconList.mapNotNull { TopIconType.fromId(it) }
    }

    /**
     * Waits for setupUserAttributeUpdater to finish first, since userAttribute and
     * userAttributeUpdater are lateinit and throw if read earlier. It also reads the profile from
     * the last fetchAndUpdateUserProfile.
     */
    suspend fun updateLineLinkedDate() {
        _completeUserAttributeUpdaterFlow.first { it }
        // A null id means the profile was never fetched or the fetch failed. In that case the link
        // is torn down and the failure popup is shown.
        val lineUserId = getLineUserId()
        if(lineUserId == null){
            logout()
            _hasFailedMsgFlow.value = true
            return;
        }

        // The same LINE user is already recorded, so nothing is rewritten or uploaded.
        if (userAttribute.options?.option2 == lineUserId){
            return
        }

        val newLineLinkedDate = getNowDateString()
        saveLineLinkedDate(newLineLinkedDate)
        userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION2, lineUserId)
        userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION3, newLineLinkedDate)
        // The local date is saved before this point. If build returns null, nothing is uploaded,
        // but the local date stays set.
        userAttributeUpdater.build()?.let { NautilusUserInfo.uploadUserAttribute(it) }
    }

    fun fetchAndUpdateUserProfile() {
        viewModelScope.launch {
            // Any exception from getProfile is swallowed into a null profile, which getLineUserId
            // then reports as null.
            withContext(Dispatchers.IO) {
                var stateFlowValue: LineProfile?
                try {
                    val response = lineApiClient.getProfile()
                    stateFlowValue = response.responseData
                } catch (ex: Exception) {
                    stateFlowValue = null
                }
                _userProfileFlow.value = stateFlowValue
            }
        }
    }

    fun getLineUserId(): String? {
        return userProfileFlow.value?.userId
    }

    private fun getNowDateString(): String {
        return formatDateToStringYYYYMMDDHH24MISS(CustomUtility.currentDate())
    }

    private fun saveLineLinkedDate(lineLinkedDate: String) {
        val shared = WelciaSharedManager(getApplication<Application>().applicationContext)
        shared.lineLinkedDate = lineLinkedDate
    }

    /**
     * Uses the device's default zone and 24-hour time, giving 14 digits in year, month, day, hour,
     * minute, second order.
     */
    private fun formatDateToStringYYYYMMDDHH24MISS(date: Date): String {
        return date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()
            .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
    }

    fun showFailedPopup() {
        _hasFailedMsgFlow.value = true
    }

    /**
     * Clears both popup flags at once, so one dismiss closes whichever popup is showing.
     */
    fun dismissPopup() {
        _hasFailedMsgFlow.value = false
        _hasCanceledLinkMsgFlow.value = false
    }

    fun logout() {
        viewModelScope.launch {
            // Only the network logout runs on IO. The attribute work below runs back on the main
            // dispatcher.
            val isLoggedOut = withContext(Dispatchers.IO) { lineApiClient.logout().isSuccess }
            // The local linked date and OPTION2 are cleared (and uploaded) even when the LINE
            // logout fails; only the cancel popup depends on success.
            saveLineLinkedDate("")
            userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION2, "")
            userAttributeUpdater.build()?.let { NautilusUserInfo.uploadUserAttribute(it) }
            if (isLoggedOut)
                _hasCanceledLinkMsgFlow.value = true
        }
    }

    /**
     * Linked means a non-empty stored date. logout stores an empty string, so after logout this
     * returns false.
     */
    fun isLinkedLine(): Boolean {
        val shared = WelciaSharedManager(getApplication<Application>().applicationContext)
        return shared.lineLinkedDate?.isNotEmpty() ?: false
    }

    /**
     * The profile is refetched only when a link date is stored. Otherwise userProfileFlow keeps
     * its current value.
     */
    fun ifNeedUpdateLinkedLine() {
        if (isLinkedLine().not())
            return
        fetchAndUpdateUserProfile()
    }

    companion object {
        /**
         * Creates a new TopViewModel for any requested class assignable from it, and throws for
         * any other class.
         */
        fun createFactory(application: Application, channelId: String): ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (!modelClass.isAssignableFrom(TopViewModel::class.java)) {
                        throw IllegalArgumentException("Not supported.")
                    }
                    return TopViewModel(application, channelId) as T
                }
            }
        }
    }
}
