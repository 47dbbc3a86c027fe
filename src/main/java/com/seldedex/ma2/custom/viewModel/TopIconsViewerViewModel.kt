/*
 * Holds the state of a screen that lists top icons and manages a LINE account link. Stored icon
 * IDs are turned into a flat list of headers, selected icons and candidate icons, published
 * through uiList. The user attribute and its updater load in a coroutine at startup;
 * updateLineLinkedDate and logout use both, so they must wait until
 * completeUserAttributeUpdaterFlow is true. updateLineLinkedDate also reads the user ID from the
 * profile that fetchAndUpdateUserProfile stores. Banners load in two steps: the category list
 * first, then the banners of one category, with results returned through callbacks.
 */
package com.seldedex.ma2.custom.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.common.TopIconGroupType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem
import com.seldedex.ma2.custom.manager.TopContentManager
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

class TopIconsViewerViewModel(
    application: Application,
    channelId: String
) : LineApiViewModelBase(application, channelId) {

    companion object {
        /**
         * Each call to create builds a new instance with the captured application and channelId.
         * Any class that TopIconsViewerViewModel cannot be assigned to is rejected.
         */
        fun createFactory(application: Application, channelId: String): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    if (!modelClass.isAssignableFrom(TopIconsViewerViewModel::class.java)) {
                        throw IllegalArgumentException("Not supported.")
                    }
                    return TopIconsViewerViewModel(application, channelId) as T
                }
            }
        }
    }

    /**
     * Both lateinit fields are set only when the coroutine in setupUserAttributeUpdater finishes.
     * Reading either one earlier, or after that load failed, throws.
     */
    private lateinit var userAttribute: NautilusUserAttribute
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater
    /**
     * The list is flat and already in display order: each header comes right before its own icons.
     */
    private val _uiList = MutableLiveData<List<TopIconsEditableUiItem>>()
    val uiList: LiveData<List<TopIconsEditableUiItem>> = _uiList

    /**
     * This flag turns true once userAttributeUpdater exists. No shown code sets it back to false.
     */
    private val _completeUserAttributeUpdaterFlow = MutableStateFlow(false)
    val completeUserAttributeUpdaterFlow: StateFlow<Boolean> = _completeUserAttributeUpdaterFlow

    /**
     * This flag is raised by a failed attribute load, a missing LINE user ID or showFailedPopup.
     * Only dismissPopup clears it.
     */
    private val _hasFailedMsgFlow = MutableStateFlow(false)
    val hasFailedMsgFlow: StateFlow<Boolean> = _hasFailedMsgFlow

    /**
     * This flag is raised only after a LINE logout that succeeded.
     */
    private val _hasCanceledLinkMsgFlow = MutableStateFlow(false)
    val hasCanceledLinkMsgFlow: StateFlow<Boolean> = _hasCanceledLinkMsgFlow
    /**
     * The profile stays null until a fetch succeeds, and a failed fetch sets it back to null.
     */
    private val _userProfileFlow = MutableStateFlow<LineProfile?>(null)
    val userProfileFlow: StateFlow<LineProfile?> = _userProfileFlow


    /**
     * loadData fills uiList at once, while the attribute load goes on in the background.
     */
    init {
        loadData()
        setupUserAttributeUpdater()
    }

    fun setupUserAttributeUpdater() {
        // The handler catches exceptions from loadUserAttribute or the updater constructor and
        // raises the failure flag. When that happens, the completion flag stays false and both
        // lateinit fields stay unset.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            Plank.e(exception)
            _hasFailedMsgFlow.update { true }
        }

        CoroutineScope(Dispatchers.Main).launch(errorHandler) {
            userAttribute = NautilusUserInfo.loadUserAttribute()
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)
            _completeUserAttributeUpdaterFlow.update { true }
        }
    }

    fun loadData() {
        val context = getApplication<Application>().applicationContext
        val selectedIds = WelciaSharedManager(context).topIconList
        // An ID that fromId cannot map is dropped without notice. The order of the stored list is
        // kept.
        val selectedIcons = selectedIds.mapNotNull {
            TopIconType.fromId(it)
        }
        refreshUi(selectedIcons)
    }

    /**
     * Example: with two selected icons, FAVORITE adds a header with an empty message followed by
     * two SelectedIcon rows. Every other group except OTHER adds its header, then its icons minus
     * those two. So no icon in a group's list appears as both selected and candidate.
     */
    private fun refreshUi(selectedIcons: List<TopIconType>) {
        val list = mutableListOf<TopIconsEditableUiItem>()

        TopIconGroupType.fetchList().forEach { type ->
            when (type) {
                // The OTHER group is not shown
                TopIconGroupType.OTHER -> {}

                TopIconGroupType.FAVORITE -> {
                    // With nothing selected, the FAVORITE header is left out completely. Other
                    // groups keep their header even when the filter removes all of their icons.
                    if (selectedIcons.isNotEmpty()) {
                        list.add(
                            TopIconsEditableUiItem.Header(
                                title = type.label,
                                message = ""
                            )
                        )
                        selectedIcons.forEach { icon ->
                            list.add(TopIconsEditableUiItem.SelectedIcon(icon))
                        }
                    }
                }

                else -> {
                    list.add(
                        TopIconsEditableUiItem.Header(
                            title = type.label,
                            message = type.message
                        )
                    )
                    val candidateIcons = TopIconType.fromGroupType(type)
                        .filterNot { selectedIcons.contains(it) }
                    candidateIcons.forEach { icon ->
                        list.add(TopIconsEditableUiItem.CandidateIcon(icon))
                    }
                }
            }
        }
        // LiveData.value must be set on the main thread. Both callers run synchronously, so
        // whoever calls them must already be on the main thread.
        _uiList.value = list
    }

    /**
     * OPTION2 holds the user ID that was linked before. If the current ID equals it, nothing
     * changes. A missing ID instead starts a logout and shows the failure popup.
     */
    suspend fun updateLineLinkedDate() {
        val userId = getLineUserId()
        if( userId == null ){
            logout()
            _hasFailedMsgFlow.update { true }

        }else if( !userId.equals(userAttribute.options?.option2) ){  //前の連携してたLINEアカウントと異なればuserAttributeInfoに反映
            // The same timestamp string goes to local storage and to OPTION3, so the two stay
            // equal.
            val linkedLineDateStr = getNowDateString()
            saveLineLinkedDate(linkedLineDateStr)
            userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION2, userId)
            userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION3, linkedLineDateStr)
            // If build returns null, the method stops without uploading. The local date was
            // already saved by that point.
            val nonNullUserAttributeUpdater = userAttributeUpdater.build() ?: return
            NautilusUserInfo.uploadUserAttribute(nonNullUserAttributeUpdater)
        }
    }

    /**
     * This returns null until fetchAndUpdateUserProfile has stored a profile.
     */
    fun getLineUserId(): String? = _userProfileFlow.value?.userId

    private fun getNowDateString(): String {
        val now = CustomUtility.currentDate()
        return formatDateToStringYYYYMMDDHH24MISS(now)
    }
    private fun saveLineLinkedDate(linkedLineDateStr: String){
        val context = getApplication<Application>().applicationContext
        WelciaSharedManager(context).lineLinkedDate = linkedLineDateStr
    }

    /**
     * The date is converted in the system time zone with a 24-hour clock into 14 digits: year,
     * month, day, hour, minute, second. For example, 9:05:07 in the morning ends in "090507".
     */
    private fun formatDateToStringYYYYMMDDHH24MISS(date: Date): String {
        val localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime()
        val formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        return localDate.format(formatter)
    }

    fun showFailedPopup(){
        _hasFailedMsgFlow.update { true }
    }

    fun dismissPopup(){
        _hasFailedMsgFlow.update { false }
        _hasCanceledLinkMsgFlow.update { false }
    }

    /**
     * The link data is cleared whatever the LINE logout result is. The local date becomes "", so
     * isLinkedLine returns false, and OPTION2 is cleared, while OPTION3 keeps its old value. The
     * canceled-link popup shows only when the LINE logout succeeded. Like updateLineLinkedDate,
     * this needs userAttributeUpdater to be set.
     */
    fun logout(){
        viewModelScope.launch {
            val isLineLogoutOk = withContext(Dispatchers.IO) {
                lineApiClient.logout().isSuccess
            }
            saveLineLinkedDate("")
            userAttributeUpdater.setOption(NautilusUserOptionalAttributeKey.OPTION2, "")
            userAttributeUpdater.build()?.let { NautilusUserInfo.uploadUserAttribute(it) }
            if( isLineLogoutOk ){
                _hasCanceledLinkMsgFlow.update { true }
            }
        }
    }


    /**
     * 連携されているかどうか 端末に保存されたlineLinkedDateにログイン成功時の日時が保存されてるかで判定
     */
    fun isLinkedLine(): Boolean {
        val context = getApplication<Application>().applicationContext
        val linkedLineDateStr = WelciaSharedManager(context).lineLinkedDate
        // A null date and an empty date both count as not linked, which is why logout writes "".
        return !linkedLineDateStr.isNullOrEmpty()
    }

    /**
     * The profile is fetched only for a device that stored a link date.
     */
    fun ifNeedUpdateLinkedLine() {
        if (!isLinkedLine()) return
        fetchAndUpdateUserProfile()
    }

    /**
     * The request runs on the IO dispatcher. A missing responseData or any exception both store
     * null, so an old profile is never kept after a failed fetch.
     */
    fun fetchAndUpdateUserProfile() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val response = lineApiClient.getProfile()

                    response.responseData?.let { profile ->
                        _userProfileFlow.update { profile }
                    } ?: kotlin.run {
                        _userProfileFlow.update { null }
                    }
                } catch (e: Exception) {
                    _userProfileFlow.update { null }
                }
            }
        }
    }

    /**
     * categoryCallback receives only failures of the category-list request. All later outcomes go
     * to menuAdBannerCallback.
     */
    fun fetchBanners(
        categoryCallback: TopContentManager.FetchBannerCallback,
        menuAdBannerCallback: TopContentManager.FetchBannerCallback
    ) {
        fetchBannerCategory(categoryCallback, menuAdBannerCallback)
    }

    private fun fetchBannerCategory(
        categoryCallback: TopContentManager.FetchBannerCallback,
        menuAdBannerCallback: TopContentManager.FetchBannerCallback
    ) {
        NautilusBanner.getBannerCategoryList(object :
            NautilusBanner.CategoryListResponseListener {
            override fun onSuccess(categoryList: List<BannerCategory>) {
                // Only the category with the alias "menu_ad_banner" is used. If it is missing,
                // neither callback is called.
                val category = categoryList.find { it.alias == "menu_ad_banner" }
                category?.let {
                    fetchBannerContents(it, menuAdBannerCallback)
                }
            }
            override fun onFailure(exception: Exception) {
                categoryCallback.onFailure()
            }
            override fun onApiProcessFailure(error: BannerApiError) {
                categoryCallback.onFailure()
            }
        })
    }

    /**
     * Here categoryCallback is the menuAdBannerCallback passed in by fetchBannerCategory. If
     * categoryId is null, nothing is requested and no callback runs.
     */
    private fun fetchBannerContents(category: BannerCategory,
                            categoryCallback: TopContentManager.FetchBannerCallback) {
        category.categoryId?.let { id ->
            NautilusBanner.getBannerList(id, object : NautilusBanner.BannerListResponseListener {
                override fun onSuccess(bannerList: List<Banner>) {
                    // An empty banner list is reported as a failure, so onSuccess always receives
                    // at least one banner.
                    if (bannerList.isEmpty()) {
                        categoryCallback.onFailure()
                    } else {
                        categoryCallback.onSuccess(category, bannerList)
                    }
                }
                override fun onFailure(exception: Exception) {
                    categoryCallback.onFailure()
                }
                override fun onApiProcessFailure(error: BannerApiError) {
                    categoryCallback.onFailure()
                }
            })
        }
    }
}
