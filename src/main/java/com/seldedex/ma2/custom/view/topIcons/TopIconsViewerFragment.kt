/*
 * Shows a five-column grid of shortcut icons from viewModel.uiList and a horizontal strip of menu
 * ad banners, and turns each tap into an analytics event plus a browser tab, web view, app route
 * or activity. onCreateView inflates the binding, prepares sharedManager and the point SDK, starts
 * the observers and requests the banners; onViewCreated then builds the grid adapter and the back
 * and edit buttons, and onResume reloads the icon list each time. A result from the registration
 * activity runs handleTCardLinkResult, which performs the link and then has confirmTCardConnect
 * and confirmWelciaMemberConnect write link statuses, balances and the card number into
 * sharedManager. Those stored flags later decide whether the point-history icons open data or send
 * the user to registration again. Callbacks and coroutines can finish after the view is gone, so
 * they test _binding before touching views.
 */
package com.seldedex.ma2.custom.view.topIcons

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.linecorp.linesdk.LineProfile
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBannerLinkType
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.adapter.TopIconsViewerAdapter
import com.seldedex.ma2.custom.adapter.WideBannerAdapter
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.common.MAApiUtils
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.custom.manager.TopContentManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.MobileTCardActivity
import com.seldedex.ma2.custom.view.MobileTTermsActivity
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.custom.viewModel.TopIconsViewerViewModel
import com.seldedex.ma2.databinding.FragmentTopIconsViewerBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Expects to sit in R.id.home_main_content_view, since the edit button replaces that container and
 * pops back to this fragment through the back stack.
 */
class TopIconsViewerFragment : Fragment(R.layout.fragment_top_icons_viewer) {
    
    /**
     * Created anew in setManager on every onCreateView; the tap handlers and the link flows read
     * and write link statuses, balances and triggerOfRegistered through it.
     */
    internal lateinit var sharedManager: WelciaSharedManager
    /**
     * Created on first access by a factory that receives the application and the channel id
     * string; viewModels keeps the same instance across view recreation.
     */
    internal val viewModel: TopIconsViewerViewModel by viewModels {
        TopIconsViewerViewModel.createFactory(
            requireActivity().application,
            getString(R.string.line_walcia_channel_id)
        )
    }
    /**
     * Assigned only in setLayout during onViewCreated. The uiList observer calls it, which works
     * because LiveData delivers only to observers whose owner has reached STARTED, and that
     * happens after onViewCreated.
     */
    private lateinit var adapter: TopIconsViewerAdapter
    /**
     * Holds the WaonPointClientManager object itself; its waonPointClient may be null, in which
     * case both point screens return without doing anything.
     */
    private lateinit var waonPointClientManager: WaonPointClientManager

    // AIBeaconManager
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"

    /**
     * Set in onCreateView and cleared in onDestroyView; the asynchronous paths test it because
     * binding throws once it is null.
     */
    private var _binding: FragmentTopIconsViewerBinding? = null
    internal val binding get() = _binding!!

    /**
     * Registered as a field initializer because result launchers must exist before the fragment is
     * created. transWaonRegisterActivity launches it through startActivityForResult, and a result
     * continues only when it is RESULT_OK, carries an Intent, and both extras are non-empty.
     */
    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if(result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        if(result.data == null) return@registerForActivityResult
        val nonceKey = result.data?.getStringExtra("nonce_key")
        val tLoginToken = result.data?.getStringExtra("t_login_tkn")
        Plank.d("nonce_key and t_login_tkn received")
        if(nonceKey.isNullOrEmpty()) return@registerForActivityResult
        if(tLoginToken.isNullOrEmpty()) return@registerForActivityResult
        // handleTCardLinkResult suspends, so it runs in lifecycleScope; that scope is cancelled
        // when the fragment is destroyed, not just when its view goes.
        lifecycleScope.launch {
            handleTCardLinkResult(nonceKey, tLoginToken)
        }
    }

    /**
     * Runs after onCreateView has returned binding.root, so the grid adapter exists before
     * LiveData first delivers the icon list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLayout(view)
        setAction(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopIconsViewerBinding.inflate(inflater, container, false)
        // Must come first: sharedManager is lateinit, and setting triggerOfRegistered here resets
        // it to false for each new view.
        setManager()
        observeViewModel()
        observeLineViewModel()
        // Starts the banner request; the results come back through callbacks in updateTopItems.
        updateTopItems()
        return binding.root
    }
    
    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example after returning from the edit screen or from a
        // launched activity; the new list arrives through viewModel.uiList.
        viewModel.loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so no views are kept after destruction; later callbacks see null and
        // skip their UI work.
        _binding = null
    }
    
    /**
     * Passes two callbacks: the first handles only a failure of the banner category, and the
     * second handles the menu ad banner list or its failure. Each one moves to the main thread in
     * a new CoroutineScope that no lifecycle cancels, so the handlers it calls check _binding
     * themselves.
     */
    private fun updateTopItems() {
        // Skip when the binding is not available
        if (_binding == null) return
        viewModel.fetchBanners(object : TopContentManager.FetchBannerCallback {
            override fun onFailure() {
                super.onFailure()
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    onBannerCategoryFailure()
                }
            }
        }, object : TopContentManager.FetchBannerCallback {
            override fun onSuccess(category: BannerCategory, bannerList: List<Banner>) {
                super.onSuccess(category, bannerList)
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    onMenuAdBannersLoaded(bannerList)
                }
            }

            override fun onFailure() {
                super.onFailure()
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    onMenuAdBannersFailure()
                }
            }
        })
    }
    
    /**
     * Each new list replaces the grid contents through adapter.updateList; the observer stops with
     * the view lifecycle.
     */
    private fun observeViewModel() {
        viewModel.uiList.observe(viewLifecycleOwner) { newList ->
            adapter.updateList(newList)
        }
    }
    
    /**
     * repeatOnLifecycle launches the collectors each time the view lifecycle reaches STARTED and
     * cancels them when it falls below it, so the collections restart after the app returns from
     * the background.
     */
    private fun observeLineViewModel(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launchViewModelObservers(this)
        }
    }

    /**
     * A tap on any grid item reaches performNavigation with the icon's TopIconType.
     */
    private fun setLayout(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        adapter = TopIconsViewerAdapter(emptyList()) { clickedIcon ->
            performNavigation(clickedIcon)
        }
        recyclerView.adapter = adapter
        
        // Setup Grid with 5 columns
        val gridLayoutManager = GridLayoutManager(context, 5)
        // A header fills all five spans and so stands alone on its row, while each item takes one
        // span. For example, a header followed by seven items gives a header row, a row of five
        // items and a row of two.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Header takes full row (5 spans), items take 1 span
                return when (adapter.isHeader(position)) {
                    true -> 5
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
    }

    /**
     * Back pops this fragment's own back stack entry. Edit replaces it with
     * TopIconsEditableFragment under the "TopIconsEditable" entry, so Back there returns here, and
     * onResume then reloads the icons.
     */
    private fun setAction(view: View) {
        view.findViewById<View>(R.id.buttonBack).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        
        view.findViewById<View>(R.id.buttonEdit).setOnClickListener {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapEditButton())
            // Transition to the editable screen
            parentFragmentManager.beginTransaction()
                .replace(R.id.home_main_content_view, TopIconsEditableFragment())
                .addToBackStack("TopIconsEditable")
                .commit()
        }
    }

    /**
     * initWaonSdk gets the activity before any WAON tap can read waonPointClient.
     */
    private fun setManager() {
        sharedManager = WelciaSharedManager(requireContext())
        sharedManager.triggerOfRegistered = false
        waonPointClientManager = WaonPointClientManager
        waonPointClientManager.initWaonSdk(requireActivity())
    }

    /**
     * Each listed type calls its own handler; any other TopIconType does nothing when tapped.
     */
    private fun performNavigation(icon: TopIconType) {
        when (icon) {
             TopIconType.WETAN_GAME -> { onTapWetanGame() }
             TopIconType.WETAN_MUSIC -> { onTapWetanMusic() }
             TopIconType.KARADA_KURASHI_WELCIA -> { onTapKaradaKurashiWelcia() }
             TopIconType.WALCIA_COM -> { onTapWelciaCom() }
             TopIconType.OUCHI_WELCIA -> { onTapOuchWelcia() }
             TopIconType.RESERVATION_COSMETICS -> { onTapReservationCosmetics() }
             TopIconType.LINE_ID_LINK -> { onTapLineIDLink() }
             TopIconType.EXCHANGE_POINT -> { onTapExchangePoint() }
             TopIconType.EXCHANGE_POINT_PRECAUTIONS -> { onTapExchangePointPrecautions() }
             TopIconType.T_POINT_HISTORY -> { onTapTPointHistory() }
             TopIconType.WAON_POINT_HISTORY -> { onTapWaonPointHistory() }
             TopIconType.REGIST_CARD_CONFIRM -> { onTapRegistCardConfirm() }
             TopIconType.HEALTHCARE_INFORM -> { onTapHealthCareInform() }
             TopIconType.COSMETICS_INFORM -> { onTapCosmeticsInform() }
             TopIconType.NURSINGCARE_INFO -> { onTapNursingCareInfo() }
             TopIconType.RECOMMENDATION_RECIPE -> { onTapRecommendationRecipe() }
             TopIconType.FAQ -> { onTapFAQ() }
             TopIconType.WAON_FAQ -> { onTapWaonFAQ() }
             else -> {}
        }
    }
    
    /**
     * Most handlers follow the same two steps: send the analytics event, then open a
     * string-resource URL through WebContentsUtil, with transCustomTabs for a custom tab or
     * transWebView with an empty third argument for the in-app web view.
     */
    private fun onTapWetanGame() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWetanGameButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.wetan_game_url))
    }

    private fun onTapWetanMusic() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWetanMusicButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.music_welcia_url))
    }

    private fun onTapKaradaKurashiWelcia() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapLifeWelciaButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.karada_welcia_url))
    }

    private fun onTapWelciaCom() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaComButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.welcia_netshop))
    }

    /**
     * Unlike the others, this opens the URL through NautilusWebHelper with
     * URLBrowseType.EXTERNAL_APP.
     */
    private fun onTapOuchWelcia() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapHouseWelciaButton())
        NautilusWebHelper.launchUrl(requireContext(), Uri.parse(getString(R.string.outi_welcia)), URLBrowseType.EXTERNAL_APP)
    }

    private fun onTapReservationCosmetics() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCosmeticsReserveButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.healthcare_reserve_url))
    }

    /**
     * Opens the in-app "lineuser" route instead of a URL.
     */
    private fun onTapLineIDLink() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapLineIdLinkButton())
        NautilusNavigation.navigate("lineuser")
    }

    private fun onTapExchangePoint() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPointExchangeButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.waon_menu_exchange))
    }
    
    private fun onTapExchangePointPrecautions() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPointExchangePrecautionsButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.waon_menu_exchange_detail_link))
    }

    /**
     * The only transWebView call here that passes requireActivity instead of requireContext.
     */
    private fun onTapTPointHistory() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapVPointHistoryButton())
        val url = getString(R.string.tsite_point_history)
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transWebView(requireActivity(), url, "")
    }

    /**
     * The analytics event is sent only on the linked path; when unlinked, the user goes to
     * registration instead, and its result returns through activityResultLauncher.
     */
    private fun onTapWaonPointHistory() {
        if (sharedManager.waonLinkStatus) {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointHistoryButton())
            showWaonPointHistory()
        } else {
            transWaonRegisterActivity()
        }
    }

    /**
     * Same gate as the point history: linked shows the card info, otherwise the registration
     * activity opens.
     */
    private fun onTapRegistCardConfirm() {
        if (sharedManager.waonLinkStatus) {
            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointCheckButton())
            showWaonMemberCardInfo()
        } else {
            transWaonRegisterActivity()
        }
    }

    private fun onTapHealthCareInform() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapHealthInfoButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.healthcare_inform_url))
    }

    private fun onTapCosmeticsInform() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCosmeticsInfoButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transCustomTabs(requireContext(), getString(R.string.cosmetics_inform_url))
    }

    private fun onTapNursingCareInfo() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapCareInfoButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transWebView(requireContext(), getString(R.string.nursingcare_inform_url), "")
    }

    private fun onTapRecommendationRecipe() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapRecipeButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transWebView(requireContext(), getString(R.string.recommendation_recipe_url), "")
    }

    private fun onTapFAQ() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonQaButton())
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transWebView(requireContext(), getString(R.string.waon_faq_url), "")
    }
    
    private fun onTapWaonFAQ() {
         NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWelciaQaButton())
         val webContentsUtil = WebContentsUtil()
         webContentsUtil.transWebView(requireContext(), getString(R.string.faq_url), "")
    }

    /**
     * Uses the result launcher, not startActivity, so the nonce_key and t_login_tkn extras it
     * returns reach handleTCardLinkResult.
     */
    private fun transWaonRegisterActivity() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWAONPointCardRegistration())
        val activity = requireActivity()
        val intent = Intent(activity, WaonRegisterActivity::class.java)
        startActivityForResult(intent)
    }

    /**
     * Starts the screen without waiting for a result; handleTCardLinkResult calls it after a
     * successful link when triggerOfRegistered is false.
     */
    internal fun transMobileTCardActivity() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapToDisplayTheMobileTCard())
        val activity = requireActivity()
        val intent = Intent(activity, MobileTCardActivity::class.java)
        startActivity(intent)
    }
    
    /**
     * Returns without feedback when the SDK client is not ready.
     */
    private fun showWaonPointHistory() {
        val waonPointClient = waonPointClientManager.waonPointClient ?: return
        val waonPointManager = WaonPointManager()
        waonPointManager.showWaonPointHistory(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
            override fun linked() {}
            // notLinked posts to the main looper before clearing waonLinkStatus, so the next
            // history or card tap opens registration instead.
            override fun notLinked() {
                Handler(Looper.getMainLooper()).post {
                    sharedManager.waonLinkStatus = false
                }
            }
        })
    }

    private fun showWaonMemberCardInfo() {
        val waonPointClient = waonPointClientManager.waonPointClient ?: return
        val waonPointManager = WaonPointManager()
        waonPointManager.showWaonMemberCardInfo(waonPointClient, object : WaonPointManager.WaonLinkedCallback {
            override fun linked() {}
            override fun notLinked() {
                Handler(Looper.getMainLooper()).post {
                    sharedManager.waonLinkStatus = false
                }
            }
        })
    }

    /**
     * Routes every launch through activityResultLauncher so that the result reaches its callback.
     */
    private fun startActivityForResult(intent: Intent) {
        activityResultLauncher.launch(intent)
    }

    /**
     * Launches its work and returns without waiting for it. Inside, it reads the reference number
     * (showing an error dialog and stopping when it is null), queries the link status, stores
     * status and balances, chains the member check when linked, and ends with
     * viewModel.ifNeedUpdateLinkedLine.
     */
    internal fun confirmTCardConnect() {
        // Skip when the binding is not available
        if (_binding == null) return

        lifecycleScope.launch {
            val apiParamUtil = ApiParamUtil()
            val referenceNumber = apiParamUtil.getReferenceNumber(requireActivity())
            if (referenceNumber == null) {
                requireActivity().showReferenceNumberErrorDialog()
                return@launch
            }
            val confirmTCard = ConfirmTCardLinkManager()

            // Clears the member flag before the query, so it stays false unless
            // confirmWelciaMemberConnect later confirms the member link.
            sharedManager.welciaLinkStatus = false
            setUpWelciaMenberUI()

            val result = confirmTCard.confirmTCardLink(requireActivity(), referenceNumber)
            val status = confirmTCard.getTCardLinkStatus(result)
            val isLinkTCard = confirmTCard.isLinkedTCard(status)
            sharedManager.tLinkStatus = status

            // LinkTCard copies point and money only when they are non-null, so a null field keeps
            // the old balance. LinkTCardTMoneyError keeps the point and blanks the money, and
            // every other status blanks both.
            when (status) {
                TCardLinkStatus.LinkTCard -> {
                    result?.let {
                        it.point?.let { point -> sharedManager.tPointBalance = point }
                        it.money?.let { money -> sharedManager.tMoneyBalance = money }
                    }
                }

                TCardLinkStatus.LinkTCardTMoneyError -> {
                    result?.let {
                        it.point?.let { point -> sharedManager.tPointBalance = point }
                    }
                    sharedManager.tMoneyBalance = ""
                }

                else -> {
                    sharedManager.tPointBalance = ""
                    sharedManager.tMoneyBalance = ""
                }
            }

            // Skip the UI part when the binding is not available
            if (_binding != null) {
                if (isLinkTCard) {
                    confirmWelciaMemberConnect()
                } else {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ")
                }

                // The dialog text comes from getErrorMessage for the same result and status, and
                // closing it does nothing more.
                if (confirmTCard.isShowDialog(status)) {
                    DialogUtil().showCloseButtonDialog(requireActivity(), confirmTCard.getErrorMessage(requireActivity(), result, status)) { _, _ -> }
                }
            }
            // Runs even when the view is gone; only a missing reference number skips it.
            viewModel.ifNeedUpdateLinkedLine()
        }
    }

    /**
     * Reads welciaLinkStatus before testing the binding. confirmTCardConnect calls it just after
     * clearing the flag, and confirmWelciaMemberConnect calls it again once the flag is decided.
     */
    private fun setUpWelciaMenberUI() {
        val isLinkWelciaMenber = sharedManager.welciaLinkStatus
        // Skip when the binding is not available
        if (_binding == null) return

        if (isLinkWelciaMenber) {
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (sharedManager.selectedService == ServiceType.ServiceT) {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapButtonAppDealsMenuTCardTopWelciaMemberSpecialOffersRegisteredMember())
                    } else if (sharedManager.selectedService == ServiceType.ServiceWAON) {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapButtonAppDealsMenuWAONTopWelciaMemberOtokuInformationRegistered())
                    }

                    val webContentsUtil = WebContentsUtil()
                    webContentsUtil.transCustomTabs(requireContext(), getString(R.string.welcia_otoku))
                }
            }
        }
    }

    /**
     * activity ?: return stops the work when the fragment has detached. Every outcome stores
     * tCardNo and welciaLinkStatus and resets the AIBeaconManager user id, either to kyotsu_id or
     * to an empty string.
     */
    private fun confirmWelciaMemberConnect() {
        lifecycleScope.launch {
            val activity = activity ?: return@launch
            val apiParamUtil = ApiParamUtil()
            val referenceNumber = apiParamUtil.getReferenceNumber(activity)
            if (referenceNumber == null) {
                activity.showReferenceNumberErrorDialog()
                return@launch
            }

            val confirmWelciaMember = ConfirmWelciaMemberLinkManager()
            val result = confirmWelciaMember.confirmWelciaMemberLink(activity, referenceNumber)
            // A null result or a null kaiin_no stores an empty string, so the old card number
            // never survives a failed lookup.
            val tCardNo = result?.kaiin_no ?: ""
            sharedManager.tCardNo = tCardNo

            val isLinkWelciaMember = confirmWelciaMember.isLinkedWelciaMember(result)
            if (isLinkWelciaMember) {
                sharedManager.welciaLinkStatus = true
                val kyotsuId = result?.kyotsu_id
                // Called on every confirmed link, even when kyotsuId is null.
                MAApiUtils.registerManageCode(activity, kyotsuId, referenceNumber)
                //AIBeaconManager
                if (kyotsuId != null) {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, kyotsuId)
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = $kyotsuId")
                } else {
                    AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                    Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ")
                }
            } else {
                sharedManager.welciaLinkStatus = false
                AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                Plank.d("AIBeaconManager", "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = ")
            }

            setUpWelciaMenberUI()
            // Whether the dialog shows depends only on the result; its message is the fixed error
            // string formatted with "99".
            if (confirmWelciaMember.isShowDialog(result)) {
                DialogUtil().showCloseButtonDialog(requireActivity(), getString(R.string.top_api_confirm_welcia_member_link_error_message, "99")) {_,_->}
            }
        }
    }
    
    /**
     * Rebuilds the strip on every call: it clears the old children, then sets a new horizontal
     * LinearLayoutManager and a new WideBannerAdapter.
     */
    internal fun updateMenuAdBanner(bannerList: List<Banner>) {
        // Skip when the binding is not available
        if (_binding == null) return

        binding.menuAdBannerRecyclerView.apply {
            removeAllViewsInLayout()
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            // At density 2.0, 40 dp gives 80 px, and on a 1080 px wide screen each banner is then
            // 1080 - 80 = 1000 px wide.
            val paddingRight = dpToPx(40)
            val bannerWidth = getTopBannerWidth(paddingRight)
            adapter = WideBannerAdapter(bannerList, bannerWidth, paddingRight) {
                // Link types other than these three, and INTERNAL banners without a transParam, do
                // nothing when tapped.
                when {
                    it.linkType == NautilusBannerLinkType.INTERNAL -> {
                        it.appLink?.transParam?.let { transParam ->
                            NautilusNavigation.navigate(transParam)
                        }
                    }

                    // WEBVIEW opens webLink.linkUrl in the in-app web view, while WEB below hands
                    // the same field to any activity that handles ACTION_VIEW.
                    it.linkType == NautilusBannerLinkType.WEBVIEW -> {
                        val linkUrl = it.webLink?.linkUrl
                        NautilusWebHelper.launchUrl(requireActivity(), Uri.parse(linkUrl), URLBrowseType.WEB_VIEW)
                    }

                    it.linkType == NautilusBannerLinkType.WEB -> {
                        val linkUrl = Uri.parse(it.webLink?.linkUrl)
                        val intent = Intent(Intent.ACTION_VIEW, linkUrl)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Subtracts the spacing from the full display width, not from the RecyclerView's own width.
     */
    private fun getTopBannerWidth(itemSpacingPx: Int): Int {
        return resources.displayMetrics.widthPixels - itemSpacingPx
    }

    /**
     * toInt truncates; for example 40 dp at density 2.625 is exactly 105 px, and at 1.5 it is 60
     * px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Runs the link with the nonce and token from the registration result. Any non-empty errMsg
     * ends the flow after a dialog or the terms screen. On success it refreshes the link state
     * through confirmTCardConnect, then opens either the mobile card screen or the coupon page.
     */
    private suspend fun handleTCardLinkResult(nonce: String, trnsTlgnTkn: String) {
        val refNo = ApiParamUtil().getReferenceNumber(requireActivity())
        if (refNo == null) {
            // 例外処理
            requireActivity().showReferenceNumberErrorDialog()
            return
        }

        // インジケーター表示
        if (_binding != null) {
            binding.progressLayout.visibility = View.VISIBLE
        }

        // Tカード会員連携実行
        val tCardLinkManager = TCardLinkManager()
        // An empty errMsg means success; any other string is either "202" or text to show the
        // user.
        val errMsg = tCardLinkManager.execTCardLink(this.requireContext(), nonce, trnsTlgnTkn, refNo)

        if (errMsg.isNotEmpty()) {
            // "202" opens MobileTTermsActivity with the extr_key_trans_t_login extra set to true;
            // every other message is shown in a dialog as-is.
            if (errMsg == "202") {
                // Accepted
                startActivity(Intent(requireActivity(), MobileTTermsActivity::class.java).apply {
                    this.putExtra("extr_key_trans_t_login", true)
                })
            } else {
                // エラー表示
                DialogUtil().showCloseButtonDialog(requireActivity(), errMsg) { _, _ ->
                }
            }

            // On this error path the indicator hides at once and triggerOfRegistered is not reset.
            if (_binding != null) {
                binding.progressLayout.visibility = View.GONE
            }

            return
        }

        // Not awaited, so the navigation below starts while the status queries may still be
        // running.
        confirmTCardConnect()

        // False, the value set in setManager, opens the mobile card screen; true opens the coupon
        // web page.
        if (!sharedManager.triggerOfRegistered) {
            // Tカード連携完了画面へ遷移
            transMobileTCardActivity()
        } else {
            // A missing reference number here returns early, leaving the indicator visible and
            // triggerOfRegistered unchanged.
            val refNumber = ApiParamUtil().getReferenceNumber(requireActivity())
            if (refNumber == null) {
                requireActivity().showReferenceNumberErrorDialog()
                return
            }

            // Resets the stored coupon count to "0" before the coupon page opens.
            sharedManager.setTCouponCount("0")

            NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())

            // 連携完了したらTカードクーポン画面表示
            val url = getString(R.string.tsite_card_coupon)
            val param = TCouponManager().createShowTCouponParam(requireActivity(), refNumber)
            val cookie = ""
            // Passes an empty cookie together with the parameters built by TCouponManager for this
            // reference number.
            val intent = WebContentsUtil().getTSiteWebViewIntent(requireActivity(), url, cookie, param, true)
            startActivity(intent)
        }

        // インジケーター非表示
        if (_binding != null) {
            // Hides the indicator after 600 ms. The runnable reads _binding again, because the
            // view may be destroyed before it fires.
            binding.progressLayout.postDelayed({ _binding?.progressLayout?.visibility = View.GONE }, 600L)
        }

        // Restores the default, so the next successful link opens the mobile card screen unless
        // the flag is set again.
        sharedManager.triggerOfRegistered = false
    }

    /**
     * Hides the menu ad banner while the view still exists.
     */
    private fun onBannerCategoryFailure() {
        // Used only by the category failure callback from updateTopItems.
        _binding?.let {
            it.menuAdBannerRecyclerView.isVisible = false
        }
    }

    /**
     * Hides the menu ad banner while the view still exists.
     */
    private fun onMenuAdBannersFailure() {
        _binding?.let {
            it.menuAdBannerRecyclerView.isVisible = false
        }
    }

    /**
     * An empty list still makes the strip visible, with no banners in it.
     */
    private fun onMenuAdBannersLoaded(bannerList: List<Banner>) {

        _binding?.let {
            it.menuAdBannerRecyclerView.isVisible = true

            updateMenuAdBanner(bannerList)
        }
    }

    /**
     * Launches the view model observers of the fragment in [scope].
     *
     * @param scope scope the observers are launched in
     */
    private fun launchViewModelObservers(scope: CoroutineScope) {

        // collect suspends until its flow ends, so each observer gets its own coroutine to run
        // alongside the others within the STARTED window.
        scope.launch {
            viewModel.observeCompleteUserAttributeUpdates(this@TopIconsViewerFragment)
        }
        scope.launch {
            viewModel.observeUserProfile(this@TopIconsViewerFragment)
        }
        scope.launch {
            viewModel.observeHasFailedMsg(this@TopIconsViewerFragment)
        }
        scope.launch {
            observeCanceledLinkMessage(viewModel, this@TopIconsViewerFragment)
        }
    }

    /**
     * An extension on the view model, so completeUserAttributeUpdaterFlow is read from the
     * receiver. drop(1) skips the first value of each collection, so after every restart only
     * later true values trigger fetchAndUpdateUserProfile.
     */
    internal suspend fun TopIconsViewerViewModel.observeCompleteUserAttributeUpdates(fragment: TopIconsViewerFragment) {
        completeUserAttributeUpdaterFlow.drop(1).collect {
            if (it) {
                fragment.viewModel.fetchAndUpdateUserProfile()
            }
        }
    }

    /**
     * Next step of that chain: a non-null profile updates the linked date, while null shows the
     * failure popup. The first value of each collection is skipped here too.
     */
    internal suspend fun TopIconsViewerViewModel.observeUserProfile(fragment: TopIconsViewerFragment) {
        userProfileFlow.drop(1).collect { profile: LineProfile? ->
            if (profile != null) {
                fragment.viewModel.updateLineLinkedDate()
            } else {
                fragment.viewModel.showFailedPopup()
            }
        }
    }

    /**
     * No drop here, so a true value delivered first after a restart also opens the dialog. The
     * dialog cannot be cancelled; only OK closes it and calls dismissPopup.
     */
    internal suspend fun TopIconsViewerViewModel.observeHasFailedMsg(fragment: TopIconsViewerFragment) {
        hasFailedMsgFlow.collect {
            if (it) {
                // メッセージを表示する
                AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                    .setMessage(R.string.line_link_already_canceled_dialog_message)
                    .setPositiveButton("OK") { dialog, _ ->
                        dialog.dismiss()
                        fragment.viewModel.dismissPopup()
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Collects the view model's canceled-link-message state for the fragment.
     * The flow never completes, so this only ends by cancellation.
     */
    internal suspend fun observeCanceledLinkMessage(viewModel: TopIconsViewerViewModel, fragment: TopIconsViewerFragment) {

        // The collector receives the fragment, so whatever it does on each value can reach the
        // fragment's context and view model.
        viewModel.hasCanceledLinkMsgFlow.collect(LineLinkCanceledCollector(fragment))
    }
}
