package com.seldedex.ma2.view

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.adapter.TopBannerAdapter
import com.seldedex.ma2.custom.adapter.WideBannerAdapter
import com.seldedex.ma2.custom.manager.TopContentManager
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {

    private var _binding: FragmentTopBinding? = null


    lateinit var sharedManager: WelciaSharedManager

    private fun updateTopItems(listener: NautilusBannerViewActionListener) {
        // Every update method returns early when the view binding is gone, so that results which
        // arrive late are dropped.
        if (_binding == null) {
            return
        } else getBinding().run {
            // These three sections start hidden on every refresh. Campaign and news become visible
            // again only when their fetch succeeds.
            topCampaignBanner.visibility = View.GONE
            topNewsBanner.visibility = View.GONE
            topListLayout.visibility = View.GONE
            // The callbacks are passed by position, in this order: service contents, subscription,
            // campaign, news and menu ads. Reordering them sends each result to the wrong section.
            TopContentManager().fetchBanners(sharedManager.getSelectedService(),
                //サービスコンテンツ取得失敗
                object : TopContentManager.FetchBannerCallback {
                    // The service contents callback overrides only onFailure, so a successful
                    // fetch changes nothing in this fragment.
                    override fun onFailure() {
                        super.onFailure()
                        // Each callback switches to the main dispatcher before it touches any
                        // view. It goes through _binding?. because the view may already be
                        // destroyed when the result arrives.
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topListLayout?.visibility = View.GONE
                        }
                    }
                },
                //SUBSCRIPTIONバナー取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topBanner?.removeAllViewsInLayout()
                        }
                    }

                    //SUBSCRIPTIONバナー取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            updateTopBanner(category, listener)
                        }
                    }
                },
                //キャンペーン取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topCampaignBanner?.visibility = View.GONE
                        }
                    }

                    //キャンペーン取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topCampaignBanner?.visibility = View.VISIBLE
                            updateCampaignBanner(bannerList)
                        }
                    }
                },
                //ニュース取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topNewsBanner?.visibility = View.GONE
                        }
                    }
                    //ニュース取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.topNewsBanner?.visibility = View.VISIBLE
                            updateNewsBanner(bannerList)
                        }
                    }
                },
                //メニュー広告取得失敗
                object : TopContentManager.FetchBannerCallback {
                    override fun onFailure() {
                        super.onFailure()
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            _binding?.menuAdBannerRecyclerView?.visibility = View.GONE
                        }
                    }

                    //メニュー広告取得成功
                    override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                        super.onSuccess(category, bannerList)
                        CoroutineScope(Job() + Dispatchers.Main).launch {
                            updateMenuAdBanner(bannerList)
                        }
                    }
                })
        }
    }

    /**
     * Returns the registered services joined in the fixed order Tカード, サンプル薬局, WAON, whatever the
     * argument order is. When none of the three is registered, the result is an empty string.
     */
    private fun getRegisterType(
        isRegisteredTPoint: Boolean,
        isRegisteredWaon: Boolean,
        isRegisteredWelcia: Boolean
    ): String {
        return if (isRegisteredTPoint && !isRegisteredWaon && !isRegisteredWelcia) {
            "Tカードのみ"
        } else if (!isRegisteredTPoint && isRegisteredWaon && !isRegisteredWelcia) {
            "WAONのみ"
        } else if (!isRegisteredTPoint && !isRegisteredWaon && isRegisteredWelcia) {
            "サンプル薬局のみ"
        } else if (isRegisteredTPoint && isRegisteredWaon && !isRegisteredWelcia) {
            "Tカード、WAON"
        } else if (isRegisteredTPoint && !isRegisteredWaon && isRegisteredWelcia) {
            "Tカード、サンプル薬局"
        } else if (!isRegisteredTPoint && isRegisteredWaon && isRegisteredWelcia) {
            "サンプル薬局、WAON"
        } else if (isRegisteredTPoint && isRegisteredWaon && isRegisteredWelcia) {
            "Tカード、サンプル薬局、WAON"
        } else {
            ""
        }
    }

    private fun setIsDisplaySeniorPassport() {

        val seniorPassportExceptionHandler = CoroutineExceptionHandler { _, _ ->
            Plank.d("シニアパスポートのバナーを表示する年齢取得に失敗")
        }

        // Any exception other than ParseException reaches the handler, which only logs it. In that
        // case the senior passport flag is left as it was.
        lifecycleScope.launch(seniorPassportExceptionHandler) {
            val birthdayText = NautilusUserInfo.loadUserAttribute().birthday
            if (birthdayText != null) {
                // 文字列→Date型に変換
                try {
                    val birthday: Date
                    // The birthday must be stored as "yyyy/MM/dd". If it can't be parsed, the
                    // exception is printed and the flag is not changed, so a bad value does not
                    // count as "not a senior".
                    val sdf = SimpleDateFormat("yyyy/MM/dd")
                    birthday = sdf.parse(birthdayText)

                    val now = Date()
                    val age = calculateAge(birthday, now)
                    Plank.d("age = $age")
                    (this@TopFragment.activity?.application as MAApplication).setDisplaySeniorPassport(age >= 60)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else {
                (this@TopFragment.activity?.application as MAApplication).setDisplaySeniorPassport(false)
            }
        }
    }


    /**
     * 渡された誕生日の年齢を計算する
     */
    private fun calculateAge(birthDate: Date, referenceDate: Date): Int {

        // 2つの日付をそれぞれCalendarに設定
        val birthCal = Calendar.getInstance()
        // Only the year and the month are compared, and the day of the month is never read.
        // Someone born 1964/03/15 is 60 - 1 = 59 on 2024/02/01, and 60 on any day from 2024/03/01.
        val refCal = Calendar.getInstance()
        birthCal.time = birthDate
        refCal.time = referenceDate

        // 出生時と基準日時が同じ時刻の場合0歳とする
        return refCal[Calendar.YEAR] - birthCal[Calendar.YEAR] -
                if (refCal[Calendar.MONTH] < birthCal[Calendar.MONTH]) {
                    // 基準日が出生月より前の場合、「誕生日前」
                    1
                } else {
                    // 基準日が出生月と同じか後ろの場合、「誕生日後」
                    0
                }
    }


    suspend fun updateTopBanner(category: BannerCategory, listener: NautilusBannerViewActionListener) {
        if (_binding == null) {
            return
        }
        with(getBinding().topBanner) {
            // Old children are cleared first so that repeated refreshes don't stack several
            // carousels. If no carousel view is returned, the area stays empty.
            removeAllViewsInLayout()
            val carouselView = NautilusBanner.getBannerCarouselView(requireActivity())
            carouselView?.run {
                setCurrentBannerCategory(category)
                setBannerActionListener(listener)
                // Here this@with is topBanner, and the carousel is added to it as a child.
                this@with.addView(this)
            }
        }
    }


    internal fun updateCampaignBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            getBinding().topCampaignRecyclerView.run {
                removeAllViewsInLayout()
                // A new horizontal layout manager and adapter are installed on every call. This
                // replaces any earlier list instead of merging with it.
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // The row height is fixed at 86dp, and the item width is derived from that height.
                val height = dpToPx(86)
                adapter = TopBannerAdapter(
                    bannerList = bannerList,
                    width = getTopBannerWidth(height),
                    height = height,
                    tapBannerItemCallback = { banner ->
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCampaignBannerButton(banner.bannerId, banner.bannerManageTitle))
                        handleBannerClick(banner)
                    },
                    tapAllCallback = {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCampaignAllButton())
                        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.campaign_all_url))
                    }
                )
            }
        }
    }

    internal fun updateNewsBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            getBinding().topNewsRecyclerView.run {
                removeAllViewsInLayout()
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                val height = dpToPx(86)
                adapter = TopBannerAdapter(
                    bannerList = bannerList,
                    width = getTopBannerWidth(height),
                    height = height,
                    tapBannerItemCallback = { banner ->
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapNewsBannerButton(banner.bannerId, banner.bannerManageTitle))
                        handleBannerClick(banner)
                    },
                    tapAllCallback = {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapNewsAllButton())
                        WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.news_all_url))
                    }
                )
            }
        }
    }

    internal fun updateMenuAdBanner(bannerList: List<Banner>) {
        if (_binding == null) {
            return
        } else {
            getBinding().menuAdBannerRecyclerView.run {
                removeAllViewsInLayout()
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                // Menu ad rows are 40dp high, and their width is derived from that height. Taps go
                // straight to handleBannerClick without an analytics event.
                val height = dpToPx(40)
                adapter = WideBannerAdapter(
                    bannerList = bannerList,
                    width = getWideBannerWidth(height),
                    height = height,
                    tapBannerItemCallback = { banner -> handleBannerClick(banner) }
                )
            }
        }
    }

    private fun handleBannerClick(banner: Banner) {
        banner.apply {
            when (linkType) {
                NautilusBannerLinkType.INTERNAL -> {
                    // An internal link with no transParam is ignored.
                    appLink?.transParam?.let {
                        NautilusNavigation.navigate(it)
                    }
                }
                NautilusBannerLinkType.WEB -> {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(webLink?.linkUrl))
                    )
                }
                NautilusBannerLinkType.WEBVIEW -> {
                    NautilusWebHelper.launchUrl(
                        requireActivity(),
                        Uri.parse(webLink?.linkUrl),
                        URLBrowseType.WEB_VIEW
                    )
                }
                else -> Unit
            }
        }
    }
}
