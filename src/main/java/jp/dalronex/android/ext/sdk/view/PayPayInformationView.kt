/*
 * A ConstraintLayout widget that shows a sign-in prompt, a loading state, an error state, a wallet
 * balance or a pay-later credit amount. refresh reads a payment method list cached in preferences.
 * When the user is signed in and the list is under 24 hours old, it renders that list at once.
 * Otherwise it asks the server, caches the filtered result with a UTC fetch time and renders the
 * chosen method. setState is the only place the state is written; it calls the matching show
 * method and then tells the host that loading finished. applyStyle sets the padding, onSizeChanged
 * swaps between compact and wide constraints by width, and a local broadcast re-applies the style
 * and reloads.
 */
package jp.dalronex.android.ext.sdk.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.transition.TransitionManager
import auth.SdkState
import hosts.DateHelper
import hosts.ImageLoader2
import hosts.JsonParser
import app.prefs.secure.PrefsKeys
import payment.api.request.HttpApiClient
import payment.api.request.PaymentMethodListHandler
import ui.DisplaySize
import java.math.BigDecimal
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.dalronex.android.ext.sdk.R
import jp.dalronex.android.ext.sdk.network.entity.Amount
import jp.dalronex.android.ext.sdk.network.entity.Callback
import jp.dalronex.android.ext.sdk.network.entity.GlobalConfigPayload
import jp.dalronex.android.ext.sdk.network.entity.LinkedCardBrand
import jp.dalronex.android.ext.sdk.network.entity.LinkedCardType
import jp.dalronex.android.ext.sdk.network.entity.PayLaterCC
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethod
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodInfo
import jp.dalronex.android.ext.sdk.network.entity.PaymentMethodList
import jp.dalronex.android.ext.sdk.network.entity.RequestServerParams
import kotlin.math.min

private const val THRESHOLD_WIDTH = 300f

class PayPayInformationView : ConstraintLayout {
    /**
     * Host callbacks. Each holds a single listener, and a later setter call replaces it.
     */
    private var chargeButtonTapListener: (() -> Unit)? = null
    private var didFinishLoadListener: (() -> Unit)? = null
    private var loginButtonTapListener: (() -> Unit)? = null
    /**
     * Starts as NotSignedIn and is written only by setState. handlePaymentMethod and the size
     * helpers read it.
     */
    private var state: PayPayInformationState = PayPayInformationState.NotSignedIn
    /**
     * Style code passed to applyStyle. applyStyle sets padding only for codes 0 and 1 and leaves
     * it unchanged for any other code.
     */
    private var selectedStyle: Int = DisplaySize.NORMAL.code
    /**
     * Null until the first size change, so the first onSizeChanged always applies a constraint
     * set. getPayPayLogoImageRes treats null like SMALL.
     */
    private var currentState: LayoutState? = null

    /**
     * Created in setupBroadcastReceiver during construction, so the attach and detach callbacks
     * can always use it.
     */
    private lateinit var receiver: BroadcastReceiver
    private lateinit var amount: AutoResizeTextView
    private lateinit var chargeButton: ImageView
    private lateinit var desc: TextView
    private lateinit var errorDesc: TextView
    private lateinit var errorRefreshButton: ImageButton
    private lateinit var loginButton: Button
    private lateinit var refresh: ImageView
    private lateinit var refreshClickable: View
    private lateinit var rootView: ConstraintLayout
    private lateinit var title: TextView
    private lateinit var yen: TextView
    private lateinit var timeStamp: TextView
    private lateinit var amountToggle: CheckBox
    private lateinit var payLaterContainer: ConstraintLayout
    private lateinit var cardTypeImage: ImageView
    private lateinit var cardNameText: TextView
    private lateinit var maskedCardNumberText: TextView
    private lateinit var cardBrandImage: ImageView
    private lateinit var paymentTypeLabel: TextView
    private lateinit var paypayLogo: ImageView

    @JvmOverloads
    public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Views must be bound before refresh, because refresh may call setState straight away and
        // every show method touches these lateinit views.
        val view = View.inflate(context, R.layout.paypay_sdk_view_paypay_information, this)
        initializeView(view)
        initializeClickListener()
        // refresh runs before initViewStyle, so the first render uses the default style code;
        // initViewStyle then re-applies padding with the XML styleType. No listener can be set
        // yet, so a load that finishes here does not reach didFinishLoad.
        refresh()

        initViewStyle(attrs, defStyleAttr)
        setupBroadcastReceiver()
    }

    private fun applyStyle(style: Int) {
        // The label follows getSelectedPaymentMethodType. That method reads the cache without
        // checking its age or the sign-in state, so a stale pay-later selection still shows the
        // credit label.
        val isPayLater = getSelectedPaymentMethodType() == PaymentMethod.PayLaterCc
        if (isPayLater) {
            paymentTypeLabel.setText(R.string.paypay_sdk_credit)
            paymentTypeLabel.setTextColor(ContextCompat.getColor(context, R.color.paypay_sdk_color_00B8F5))
            paymentTypeLabel.setBackgroundResource(R.drawable.paypay_sdk_paylater_label_bg)
        } else {
            paymentTypeLabel.setText(R.string.paypay_sdk_paypay_balance)
            paymentTypeLabel.setTextColor(ContextCompat.getColor(context, R.color.paypay_sdk_ColorAlertButtonRipple))
            paymentTypeLabel.setBackgroundResource(R.drawable.paypay_sdk_wallet_label_bg)
        }

        var start: Int
        var top: Int
        var end: Int
        var bottom: Int

        // Style 0 uses 16 on every side, with the bottom cut to 8 when signed in with permission.
        // Style 1 uses 8 on every side, with the bottom cut to 4 when signed in. For both styles,
        // an uninitialised SdkState counts as signed out, giving 16 and 8.
        when (style) {
            0 -> {
                start = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_16)
                top = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_16)
                end = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_16)
                bottom = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_16)

                try {
                    if (SdkState.accessTokenStore.getAccessToken().run { !this.isNullOrBlank() } &&
                        SdkState.preferences?.getBoolean("isPermissionGranted", false) == true
                    ) {
                        bottom = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8)
                        rootView.setPadding(start, top, end, bottom)
                        return
                    }
                } catch (e: UninitializedPropertyAccessException) {
                }

                // Login level
                bottom = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_16)
            }
            1 -> {
                start = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8)
                top = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8)
                end = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8)
                bottom = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8)

                try {
                    if (SdkState.accessTokenStore.getAccessToken().run { this.isNullOrBlank() } ||
                        SdkState.preferences?.getBoolean("isPermissionGranted", false) != true
                    ) {
                        rootView.setPadding(start, top, end, bottom)
                        return
                    }
                } catch (e: UninitializedPropertyAccessException) {
                    rootView.setPadding(start, top, end, bottom)
                    return
                }

                // Balance level
                bottom = this.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_4)
            }
            else -> return
        }
        rootView.setPadding(start, top, end, bottom)
    }

    /**
     * Returns a ready state from the cached list, or null in any of these cases: the user is
     * signed out, SdkState is unset, the cache is missing or older than 24 hours, no method is
     * selected, or the selected method lacks its wallet summary or pay-later info. A null result
     * makes refresh go to the network.
     */
    private fun checkBalanceInCache(): PayPayInformationState? {
        try {
            if (SdkState.accessTokenStore.getAccessToken().run { this.isNullOrBlank() } ||
                SdkState.preferences?.getBoolean("isPermissionGranted", false) != true
            ) {
                return null
            }
        } catch (e: UninitializedPropertyAccessException) {
            return null
        }

        val cached = PrefsKeys.instance.getString(
            this.context,
            "cache_payment_method_list"
        )

        val paymentMethodList =
            JsonParser.fromJson(cached, PaymentMethodList::class.java)

        // For example, a list fetched 10 hours ago with a wallet selected returns
        // ShowWalletBalance and no request is made. A list fetched 30 hours ago returns null.
        if (paymentMethodList != null && DateHelper.isWithinLast24Hours(paymentMethodList.fetchDateTime)) {
            val selectedId = PrefsKeys.instance.getString(
                this.context,
                "selected_payment_method_id"
            )

            val preferredPayment = findSelectedPaymentMethod(selectedId, paymentMethodList)

            preferredPayment?.let {
                when (it.paymentMethodType) {
                    PaymentMethod.Wallet -> {
                        it.walletInfo?.walletSummary?.let { walletSummary ->
                            return PayPayInformationState.ShowWalletBalance(
                                walletSummary.totalBalanceInfo,
                                paymentMethodList.fetchDateTime ?: ""
                            )
                        }
                    }
                    PaymentMethod.PayLaterCc -> {
                        it.payLaterCcInfo?.let { payLaterCc ->
                            return PayPayInformationState.ShowPayLaterBalance(
                                payLaterCc,
                                paymentMethodList.fetchDateTime ?: ""
                            )
                        }
                    }
                    else -> {}
                }
            }
        }

        return null
    }

    /**
     * Applies the same sign-in gate as checkBalanceInCache. A signed-out user gets the login view
     * and no request is sent.
     */
    private fun getBalanceInternal() {
        try {
            if (SdkState.accessTokenStore.getAccessToken().run { this.isNullOrBlank() } ||
                SdkState.preferences?.getBoolean("isPermissionGranted", false) != true
            ) {
                setState(PayPayInformationState.NotSignedIn)
                return
            }
        } catch (e: UninitializedPropertyAccessException) {
            setState(PayPayInformationState.NotSignedIn)
            return
        }

        getUserBalance()
    }

    /**
     * Reads the cached list without the 24-hour or sign-in checks. Only a selected pay-later
     * method yields PayLaterCc; anything else yields Wallet, including no cache or no selection.
     */
    private fun getSelectedPaymentMethodType(): PaymentMethod {
        val cached = PrefsKeys.instance.getString(this.context, "cache_payment_method_list")
        val paymentMethodList =
            JsonParser.fromJson(cached, PaymentMethodList::class.java)

        if (paymentMethodList != null) {
            val selectedId = PrefsKeys.instance.getString(
                this.context,
                "selected_payment_method_id"
            )
            val preferredPayment = findSelectedPaymentMethod(selectedId, paymentMethodList)

            return preferredPayment?.let {
                when (it.paymentMethodType) {
                    PaymentMethod.PayLaterCc -> PaymentMethod.PayLaterCc
                    else -> PaymentMethod.Wallet
                }
            } ?: PaymentMethod.Wallet
        }

        return PaymentMethod.Wallet
    }

    /**
     * Shows the loading state before the request, which hides the refresh controls while it runs.
     * Both method types go in one query value, PAY_LATER_CC,WALLET.
     */
    private fun getUserBalance() {
        setState(PayPayInformationState.LoadingBalance)
        val apiClient = HttpApiClient()
        val listener = object : Callback<List<PaymentMethodInfo>> {
            override fun onError() {
                // When a token exists, a failure shows the error view and drops the separate
                // cache_balance preference; the payment method list cache is left as it is. With
                // no token, the login view is shown instead.
                if (SdkState.accessTokenStore.getAccessToken() != null) {
                    setState(PayPayInformationState.Error)
                    SdkState.preferences?.edit()?.remove("cache_balance")?.apply()
                } else {
                    setState(PayPayInformationState.NotSignedIn)
                }
            }

            override fun onSuccess(result: List<PaymentMethodInfo>) {
                handlePaymentMethod(result)
            }
        }
        val paymentMethodTypes = mutableListOf("PAY_LATER_CC", "WALLET")
        HttpApiClient().execute(
            RequestServerParams(
                "/sdk/v1/getPaymentMethodList",
                "GET",
                mutableMapOf("paymentMethodTypes" to paymentMethodTypes.joinToString(","))
            ),
            PaymentMethodListHandler(apiClient, listener),
            true
        )
    }

    /**
     * Drops entries with neither wallet nor pay-later info and stamps the list with the current
     * UTC time to the second, ending in a literal Z. It then stores the list as JSON under the key
     * read by checkBalanceInCache, getSelectedPaymentMethodType and hasMultiplePaylaterCCMethods.
     * If serialising throws, an empty string is stored instead.
     */
    private fun handlePaymentMethod(result: List<PaymentMethodInfo>) {
        val filteredList = getSupportedPaymentMethods(result)

        val currentDateTime = Date()
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.JAPAN)
        // The zone is forced to UTC, so the stored fetch time does not depend on the device's time
        // zone.
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val currentTimeString = sdf.format(currentDateTime)
        filteredList.fetchDateTime = currentTimeString

        val json = try {
            JsonParser.moshi.adapter(PaymentMethodList::class.java).toJson(filteredList)
        } catch (e: Exception) {
            ""
        }

        PrefsKeys.instance.putString(
            this.context,
            "cache_payment_method_list",
            json
        )

        val selectedId = PrefsKeys.instance.getString(
            this.context,
            "selected_payment_method_id"
        )

        // The selection is made after the cache write, so it works on the same list that later
        // cache reads will see.
        val preferredPayment = findSelectedPaymentMethod(selectedId, filteredList)

        // If no method is chosen, or the chosen one lacks its info, the error state is shown.
        preferredPayment?.let {
            val dateStr = currentTimeString
            when (it.paymentMethodType) {
                PaymentMethod.Wallet -> {
                    it.walletInfo?.let { wallet ->
                        setState(
                            PayPayInformationState.ShowWalletBalance(
                                wallet.walletSummary.totalBalanceInfo,
                                dateStr
                            )
                        )
                    }
                }
                PaymentMethod.PayLaterCc -> {
                    it.payLaterCcInfo?.let { payLater ->
                        setState(
                            PayPayInformationState.ShowPayLaterBalance(
                                payLater,
                                dateStr
                            )
                        )
                    }
                }
                else -> {}
            }
        }
        if (state == PayPayInformationState.LoadingBalance) {
            setState(PayPayInformationState.Error)
        }
    }

    /**
     * Checked means hidden: the choice is saved as amount_view_visible, and a true value masks the
     * amount with asterisks. Unchecking re-reads the fresh cache. A wallet balance then shows with
     * Japanese digit grouping, and a pay-later state re-renders the whole view. If the cache is
     * stale or the user is signed out, the asterisks stay.
     */
    private fun handleToggleAmountVisibility() {
        // When showBalanceView or showPayLaterView sets isChecked, this listener fires only if the
        // value actually changes, as usual for CompoundButton.
        amountToggle.setOnCheckedChangeListener { _, isChecked ->
            SdkState.preferences?.edit()
                ?.putBoolean("amount_view_visible", isChecked)?.apply()

            if (isChecked) {
                amount.text = context.getString(R.string.paypay_sdk_asterisks)
            } else {
                val cachedInfo = checkBalanceInCache()
                when (cachedInfo) {
                    is PayPayInformationState.ShowWalletBalance -> {
                        val rawBalance = cachedInfo.amount.balance
                        val formatted = NumberFormat.getNumberInstance(Locale.JAPAN)
                            .format(BigDecimal(rawBalance))
                        amount.text = formatted
                    }
                    is PayPayInformationState.ShowPayLaterBalance -> {
                        showPayLaterView(cachedInfo)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Changes the style at runtime. It reapplies the label and padding but does not re-render the
     * current state.
     */
    fun setStyle(viewStyle: DisplaySize) {
        selectedStyle = viewStyle.code
        applyStyle(selectedStyle)
    }

    /**
     * Sets the inner container's height to this view's height minus its own vertical padding. For
     * example, h of 200 px with 10 px top and bottom padding gives 180 px.
     */
    private fun adjustInnerContentHeight(viewHeight: Int) {
        val params = rootView.layoutParams as LayoutParams
        params.height = viewHeight - paddingTop - paddingBottom
        rootView.layoutParams = params
    }

    /**
     * Wide-layout sizes: text 14 and horizontal padding 12 on the label. The logo is swapped only
     * outside NotSignedIn, because the login view sets its own logo.
     */
    private fun applyNormalComponentSize() {
        paymentTypeLabel.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            paymentTypeLabel.resources.getDimension(R.dimen.paypay_sdk_text_14)
        )
        paymentTypeLabel.setPadding(
            paymentTypeLabel.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_12),
            paymentTypeLabel.paddingTop,
            paymentTypeLabel.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_12),
            paymentTypeLabel.paddingBottom
        )

        if (state != PayPayInformationState.NotSignedIn) {
            paypayLogo.setImageResource(R.drawable.paypay_sdk_logo_paypay_horizontal)
        }
    }

    /**
     * Compact-layout counterpart: text 12, padding 8 and the small logo, under the same
     * NotSignedIn rule.
     */
    private fun applyReducedComponentSize() {
        paymentTypeLabel.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            paymentTypeLabel.resources.getDimension(R.dimen.paypay_sdk_text_12)
        )
        paymentTypeLabel.setPadding(
            paymentTypeLabel.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8),
            paymentTypeLabel.paddingTop,
            paymentTypeLabel.resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_8),
            paymentTypeLabel.paddingBottom
        )

        if (state != PayPayInformationState.NotSignedIn) {
            paypayLogo.setImageResource(R.drawable.paypay_sdk_logo_paypay_horizontal_small)
        }
    }

    /**
     * Compact layout: the amount block ends at the parent's end with no margin, instead of at the
     * time stamp.
     */
    private fun changeAmountLayoutConstraint(constraint: ConstraintSet) {
        constraint.connect(R.id.amount_layout, END, PARENT_ID, END)
        constraint.setMargin(R.id.amount_layout, END, 0)
    }

    /**
     * Compact layout: the card details end 4 short of the time stamp's start, instead of at the
     * parent's end.
     */
    private fun changeCardContainerEndConstraint(constraint: ConstraintSet) {
        constraint.connect(R.id.paylater_card_details_container, END, R.id.time_stamp, START)
        constraint.setMargin(
            R.id.paylater_card_details_container,
            END,
            resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_4)
        )
    }

    /**
     * With a stored id, returns the entry with that id, unless it is a pay-later method in BUSY,
     * MAINTENANCE or SUSPENDED; if none matches, it returns the first wallet entry. Without a
     * stored id, blocked pay-later entries are dropped and the lowest priority number wins, with a
     * missing priority counting as Int.MAX_VALUE. For example, pay-later priority 2 against wallet
     * priority 1 picks the wallet, and a tie goes to the earlier entry. With no priorities at all,
     * the first wallet entry is used, or null if there is none.
     */
    private fun findSelectedPaymentMethod(
        selectedPaymentMethodId: String,
        paymentMethodList: PaymentMethodList
    ): PaymentMethodInfo? {
        val blockedCreditStatuses = setOf("BUSY", "MAINTENANCE", "SUSPENDED")

        if (selectedPaymentMethodId.isNotEmpty()) {
            val targetMethod = paymentMethodList.paymentMethodList.firstOrNull {
                // A pay-later entry with a null status passes, since null is not in the blocked
                // set.
                it.paymentMethodIdString == selectedPaymentMethodId &&
                    (it.payLaterCcInfo?.paymentMethodStatus !in blockedCreditStatuses ||
                        it.payLaterCcInfo == null)
            }

            return targetMethod ?: paymentMethodList.paymentMethodList.firstOrNull { it.walletInfo != null }
        }

        val filtered = paymentMethodList.paymentMethodList
            .filter {
                val payLaterStatus = it.payLaterCcInfo?.paymentMethodStatus
                payLaterStatus !in blockedCreditStatuses || it.payLaterCcInfo == null
            }

        val prioritizedMethods = filtered.filter { paymentMethod ->
            paymentMethod.payLaterCcInfo?.priority != null ||
                paymentMethod.walletInfo?.priority != null
        }

        return prioritizedMethods.minByOrNull { paymentMethod ->
            min(
                paymentMethod.payLaterCcInfo?.priority ?: Int.MAX_VALUE,
                paymentMethod.walletInfo?.priority ?: Int.MAX_VALUE
            )
        } ?: filtered.firstOrNull { paymentMethod ->
            paymentMethod.walletInfo != null
        }
    }

    /**
     * Unknown or null brands give 0, which setImageResource treats as no image, so the brand slot
     * stays blank.
     */
    private fun getCardBrandImageRes(linkedCardBrand: LinkedCardBrand?): Int {
        return when (linkedCardBrand) {
            LinkedCardBrand.Visa -> R.drawable.paypay_sdk_card_visa
            LinkedCardBrand.Master -> R.drawable.paypay_sdk_card_master
            LinkedCardBrand.Jcb -> R.drawable.paypay_sdk_card_jcb
            else -> 0
        }
    }

    /**
     * Only the Gold and Regular card types have a remote icon; any other type passes null to
     * ImageLoader2.
     */
    private fun getCardTypeImageUrl(linkedCardType: LinkedCardType?): String? {
        when (linkedCardType) {
            LinkedCardType.Gold ->
                return "https://images.example/sdk/icon_card_gold.png"
            LinkedCardType.Regular ->
                return "https://images.example/sdk/icon_card_regular.png"
            else ->
                return null
        }
    }

    /**
     * Parsed from preferences again on each call. showPayLaterView calls it twice per render.
     */
    private fun getGlobalConfig(): GlobalConfigPayload? {
        return JsonParser.fromJson(
            PrefsKeys.instance.getString(this.context, "global_config"),
            GlobalConfigPayload::class.java
        )
    }

    /**
     * The large logo is used only in the wide layout. Before the first size change currentState is
     * null, so the small logo is used.
     */
    private fun getPayPayLogoImageRes() = if (currentState == LayoutState.LARGE) {
        R.drawable.paypay_sdk_logo_paypay_horizontal
    } else {
        R.drawable.paypay_sdk_logo_paypay_horizontal_small
    }

    /**
     * Keeps the original order. The caller sets fetchDateTime afterwards.
     */
    private fun getSupportedPaymentMethods(
        paymentMethodInfoList: List<PaymentMethodInfo>
    ): PaymentMethodList {
        val supported = mutableListOf<PaymentMethodInfo>()
        paymentMethodInfoList.forEach { payment ->
            if (payment.payLaterCcInfo != null || payment.walletInfo != null) {
                supported.add(payment)
            }
        }
        return PaymentMethodList(supported)
    }

    private fun handleChargeClick() {
        chargeButton.setOnClickListener {
            chargeButtonTapListener?.invoke()
        }
    }

    /**
     * The error retry goes through refresh, so a fresh cache is shown without sending a request.
     */
    private fun handleErrorRefreshClick() {
        errorRefreshButton.setOnClickListener {
            refresh()
        }
    }

    private fun handleLoginClick() {
        loginButton.setOnClickListener {
            loginButtonTapListener?.invoke()
        }
    }

    /**
     * Used when the cache holds more than one pay-later method. With a card name, it shows the
     * type icon and the name, and hides the brand icon and masked number. Without a name, it shows
     * the type icon, the brand icon and a masked number made of the asterisk string plus the last
     * four digits. For example, last4digits 1234 gives the asterisks followed by 1234; when the
     * digits are missing, the asterisk string appears twice.
     */
    private fun handleMultiplePaylaterCard(payLaterCc: PayLaterCC) {
        this.payLaterContainer.visibility = View.VISIBLE

        if (!payLaterCc.cardName.isNullOrEmpty()) {
            val imageUrl = getCardTypeImageUrl(payLaterCc.linkedCardType)
            ImageLoader2.loadImage(cardTypeImage, imageUrl)

            cardBrandImage.visibility = View.GONE
            this.cardTypeImage.visibility = View.VISIBLE

            cardNameText.visibility = View.VISIBLE
            maskedCardNumberText.visibility = View.GONE
            this.cardNameText.text = payLaterCc.cardName
        } else {
            val imageUrl = getCardTypeImageUrl(payLaterCc.linkedCardType)
            ImageLoader2.loadImage(cardTypeImage, imageUrl)

            val brandRes = getCardBrandImageRes(payLaterCc.linkedCardBrand)
            cardBrandImage.setImageResource(brandRes)

            cardBrandImage.visibility = View.VISIBLE
            cardNameText.visibility = View.GONE
            cardTypeImage.visibility = View.VISIBLE

            val maskingText = context.getString(R.string.paypay_sdk_asterisks_paylater) +
                (payLaterCc.last4digits.takeUnless { it.isNullOrEmpty() }
                    ?: context.getString(R.string.paypay_sdk_asterisks_paylater))
            this.maskedCardNumberText.text = maskingText
            maskedCardNumberText.visibility = View.VISIBLE
        }
    }

    /**
     * Single pay-later method: the card name falls back to defaultCardName, and the name line is
     * hidden when both are empty. The brand icon is never shown here.
     */
    private fun handlePayLaterSingleCard(payLaterCc: PayLaterCC) {
        val finalCardName = if (payLaterCc.cardName.isNullOrEmpty()) {
            payLaterCc.defaultCardName
        } else {
            payLaterCc.cardName
        }

        if (!finalCardName.isNullOrEmpty()) {
            this.cardNameText.text = finalCardName
            cardNameText.visibility = View.VISIBLE
        } else {
            cardNameText.visibility = View.GONE
        }

        val imageUrl = getCardTypeImageUrl(payLaterCc.linkedCardType)
        ImageLoader2.loadImage(cardTypeImage, imageUrl)

        cardBrandImage.visibility = View.GONE
        cardTypeImage.visibility = View.VISIBLE
        payLaterContainer.visibility = View.VISIBLE
    }

    /**
     * The refresh icon and the time stamp call getUserBalance directly, which skips both the cache
     * and the sign-in check that refresh applies.
     */
    private fun handleRefreshClick() {
        refreshClickable.setOnClickListener {
            getUserBalance()
        }
        timeStamp.setOnClickListener {
            getUserBalance()
        }
    }

    /**
     * Taps on the container that no child consumes also call the login listener, whatever the
     * current state.
     */
    private fun handleRootClick() {
        rootView.setOnClickListener {
            loginButtonTapListener?.invoke()
        }
    }

    /**
     * Reads styleType from XML, defaulting to 0, and applies it. The TypedArray is then recycled,
     * as the framework requires after reading.
     */
    private fun initViewStyle(attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = this.context.obtainStyledAttributes(
            attrs,
            R.styleable.PPInfoViewCustomView,
            defStyleAttr,
            0
        )

        selectedStyle = typedArray.getInt(R.styleable.PPInfoViewCustomView_styleType, 0)
        applyStyle(selectedStyle)

        typedArray.recycle()
    }

    /**
     * Wired once from the constructor. Each listener reads its host callback at tap time, so
     * callbacks set later still take effect.
     */
    private fun initializeClickListener() {
        handleRefreshClick()
        handleErrorRefreshClick()
        handleLoginClick()
        handleChargeClick()
        handleRootClick()
        handleToggleAmountVisibility()
    }

    private fun initializeView(rootView: View) {
        this.rootView = rootView.findViewById(R.id.view_container)
        this.title = rootView.findViewById(R.id.paypay_payment)
        this.refresh = rootView.findViewById(R.id.refresh)
        this.refreshClickable = rootView.findViewById(R.id.refresh_clickable)
        this.loginButton = rootView.findViewById(R.id.login_button)
        this.chargeButton = rootView.findViewById(R.id.charge_button)
        this.desc = rootView.findViewById(R.id.desc)
        this.amount = rootView.findViewById(R.id.amount)
        this.errorDesc = rootView.findViewById(R.id.error_desc)
        this.yen = rootView.findViewById(R.id.yen)
        this.timeStamp = rootView.findViewById(R.id.time_stamp)
        this.errorRefreshButton = rootView.findViewById(R.id.error_refresh)
        this.amountToggle = rootView.findViewById(R.id.paypay_balance_toggle)
        this.payLaterContainer = rootView.findViewById(R.id.paylater_card_details_container)
        this.cardTypeImage = rootView.findViewById(R.id.img_card_type)
        this.cardNameText = rootView.findViewById(R.id.paylater_card_name)
        this.maskedCardNumberText = rootView.findViewById(R.id.paylater_masked_card)
        this.cardBrandImage = rootView.findViewById(R.id.img_card_brand)
        this.paymentTypeLabel = rootView.findViewById(R.id.txt_payment_type)
        this.paypayLogo = rootView.findViewById(R.id.paypay_logo)
    }

    /**
     * Wide layout: the refresh icon sits on the amount block's bottom with a 6 bottom margin and
     * no top anchor. The time stamp is centred vertically on the icon.
     */
    private fun moveLastRefreshTimeDownwards(constraint: ConstraintSet) {
        constraint.connect(R.id.refresh, BOTTOM, R.id.amount_layout, BOTTOM)
        constraint.connect(R.id.time_stamp, BOTTOM, R.id.refresh, BOTTOM)
        constraint.connect(R.id.time_stamp, TOP, R.id.refresh, TOP)

        constraint.clear(R.id.refresh, TOP)
        constraint.setMargin(R.id.refresh, TOP, 0)

        constraint.setMargin(
            R.id.refresh,
            BOTTOM,
            resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_6)
        )
    }

    /**
     * Compact layout: the time stamp moves below refresh_layout with a 2 top margin, the refresh
     * icon is centred on the time stamp, and the amount loses its top margin.
     */
    private fun moveLastRefreshTimeUpwards(constraint: ConstraintSet) {
        constraint.setMargin(
            R.id.time_stamp,
            TOP,
            resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_2)
        )
        constraint.connect(R.id.time_stamp, TOP, R.id.refresh_layout, BOTTOM)
        constraint.connect(R.id.time_stamp, TOP, R.id.refresh_layout, BOTTOM)
        constraint.connect(R.id.refresh, TOP, R.id.time_stamp, TOP)
        constraint.connect(R.id.refresh, BOTTOM, R.id.time_stamp, BOTTOM)
        constraint.setMargin(
            R.id.amount,
            TOP,
            resources.getDimensionPixelSize(R.dimen.paypay_sdk_none)
        )
    }

    /**
     * Wide layout: the amount block ends 4 before the time stamp.
     */
    private fun restoreAmountLayoutConstraint(constraint: ConstraintSet) {
        constraint.connect(R.id.amount_layout, END, R.id.time_stamp, START)
        constraint.setMargin(
            R.id.amount_layout,
            END,
            resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_4)
        )
    }

    /**
     * Wide layout: the card details reach the parent's end with no margin.
     */
    private fun restoreCardContainerEndConstraint(constraint: ConstraintSet) {
        constraint.connect(R.id.paylater_card_details_container, END, PARENT_ID, END)
        constraint.setMargin(R.id.paylater_card_details_container, END, 0)
    }

    /**
     * The dimension becomes the logo's top padding; left, right and bottom keep their current
     * values. The login view passes 4, and the other views pass none.
     */
    private fun setLogoBottomPadding(res: Int) {
        val heightPx = resources.getDimensionPixelSize(res)
        paypayLogo.setPadding(
            paypayLogo.paddingLeft,
            heightPx,
            paypayLogo.paddingRight,
            paypayLogo.paddingBottom
        )
    }

    /**
     * The state is stored before rendering because the render helpers and handlePaymentMethod read
     * it. didFinishLoad fires for every state except LoadingBalance, so it also fires for Error
     * and NotSignedIn.
     */
    private fun setState(value: PayPayInformationState) {
        state = value
        when (value) {
            is PayPayInformationState.NotSignedIn -> showLoginView()
            is PayPayInformationState.Error -> showErrorView()
            is PayPayInformationState.ShowWalletBalance -> showBalanceView(value.amount.balance, value.time)
            is PayPayInformationState.ShowPayLaterBalance -> showPayLaterView(value)
            is PayPayInformationState.LoadingBalance -> showLoadingBalanceUI()
            else -> {}
        }
        if (state != PayPayInformationState.LoadingBalance) {
            didFinishLoadListener?.invoke()
        }
    }

    /**
     * Any local broadcast with this action re-applies the style and reloads. The receiver is
     * registered in the constructor and again in onAttachedToWindow, and removed in
     * onDetachedFromWindow.
     */
    private fun setupBroadcastReceiver() {
        this.receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                applyStyle(selectedStyle)
                refresh()
            }
        }

        LocalBroadcastManager.getInstance(this.context)
            .registerReceiver(receiver, IntentFilter("AMOUNT_MASK_STATUS_UPDATE_INTENT"))
    }

    private fun showBalanceView(amount: Long, time: String) {
        applyStyle(selectedStyle)
        payLaterContainer.visibility = View.GONE
        paypayLogo.setImageResource(getPayPayLogoImageRes())
        setLogoBottomPadding(R.dimen.paypay_sdk_none)
        title.visibility = View.GONE
        errorDesc.visibility = View.GONE
        loginButton.visibility = View.GONE

        paymentTypeLabel.visibility = View.VISIBLE
        timeStamp.visibility = View.VISIBLE
        // A time that cannot be parsed is shown as now. A time from today gets one line; older
        // times get two.
        val parsedDate = DateHelper.parseIsoDate(time) ?: Date()

        timeStamp.maxLines = if (DateHelper.isToday(parsedDate)) 1 else 2
        timeStamp.text = DateHelper.formatRelativeTime(parsedDate)

        title.text = context.getString(R.string.paypay_sdk_paypay_balance)
        desc.visibility = View.GONE
        refresh.visibility = View.VISIBLE
        refreshClickable.visibility = View.VISIBLE
        chargeButton.visibility = View.VISIBLE
        yen.visibility = View.VISIBLE
        errorRefreshButton.visibility = View.GONE

        val amountView = this.amount
        // A true amount_view_visible masks the amount, and the toggle is set to match.
        val isAmountVisible = SdkState.preferences?.getBoolean("amount_view_visible", false) == true

        amountToggle.visibility = View.VISIBLE
        if (isAmountVisible) {
            amountToggle.isChecked = true
            amountView.text = amountView.context.getString(R.string.paypay_sdk_asterisks)
        } else {
            amountToggle.isChecked = false
            // Uses Japanese digit grouping; for example, 12345 shows as 12,345.
            val formatted = NumberFormat.getNumberInstance(Locale.JAPAN)
                .format(BigDecimal(amount))
            amountView.text = formatted
        }
        amountView.visibility = View.VISIBLE
        desc.visibility = View.GONE

        // Runs after the text is set and reads the size the amount view reports then. The yen sign
        // and its bottom margin scale by the same ratio. For example, if the amount text is three
        // quarters of text_34, the yen becomes three quarters of text_18 and the margin three
        // quarters of dimen_6.
        amountView.post {
            val currentSize = amountView.textSize
            val scaleRatio =
                currentSize / amountView.resources.getDimension(R.dimen.paypay_sdk_text_34)
            yen.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                amountView.resources.getDimension(R.dimen.paypay_sdk_text_18) * scaleRatio
            )
            val params = yen.layoutParams as LayoutParams
            val bottomMarginPx =
                (amountView.resources.getDimension(R.dimen.paypay_sdk_dimen_6) * scaleRatio).toInt()
            params.bottomMargin = bottomMarginPx
            yen.layoutParams = params
        }
    }

    /**
     * Also called from the toggle listener to redraw. The charge button is hidden for credit.
     * applyStyle runs after the visibility changes, so the label and padding follow the cached
     * selection.
     */
    private fun showPayLaterView(payLater: PayPayInformationState.ShowPayLaterBalance) {
        payLaterContainer.visibility = View.VISIBLE
        errorDesc.visibility = View.GONE
        paypayLogo.setImageResource(getPayPayLogoImageRes())
        setLogoBottomPadding(R.dimen.paypay_sdk_none)
        title.visibility = View.GONE
        loginButton.visibility = View.GONE
        desc.visibility = View.GONE

        paymentTypeLabel.visibility = View.VISIBLE
        timeStamp.visibility = View.VISIBLE
        timeStamp.text = ""
        yen.visibility = View.VISIBLE
        errorRefreshButton.visibility = View.GONE
        refresh.visibility = View.VISIBLE
        refreshClickable.visibility = View.VISIBLE
        chargeButton.visibility = View.GONE
        amountToggle.visibility = View.VISIBLE

        applyStyle(selectedStyle)

        val creditCardInfo = payLater.payLaterCC
        val parsedDate = DateHelper.parseIsoDate(payLater.time) ?: Date()

        timeStamp.maxLines = if (DateHelper.isToday(parsedDate)) 1 else 2
        timeStamp.text = DateHelper.formatRelativeTime(parsedDate)

        val amountView = this.amount
        val availableAmount = creditCardInfo.availableAmount

        availableAmount?.let { rawValue ->
            val isAmountVisible = SdkState.preferences?.getBoolean("amount_view_visible", false) == true

            if (isAmountVisible) {
                amountToggle.isChecked = true
                amountView.text = amountView.context.getString(R.string.paypay_sdk_asterisks)
            } else {
                amountToggle.isChecked = false
                val formatted = NumberFormat.getNumberInstance(Locale.JAPAN)
                    .format(BigDecimal(rawValue))
                amountView.text = formatted
            }
        } ?: run {
            amountToggle.visibility = View.GONE
            amountView.text = amountView.context.getString(R.string.paypay_sdk_loading_balance_amount)
        }
        amountView.visibility = View.VISIBLE

        amountView.post {
            val currentSize = amountView.textSize
            val scaleRatio =
                currentSize / amountView.resources.getDimension(R.dimen.paypay_sdk_text_34)
            yen.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                amountView.resources.getDimension(R.dimen.paypay_sdk_text_18) * scaleRatio
            )

            val params = yen.layoutParams as ConstraintLayout.LayoutParams
            val px = amountView.resources.getDimension(R.dimen.paypay_sdk_dimen_6) * scaleRatio
            params.bottomMargin = px.toInt()
            yen.layoutParams = params
        }

        // Card details appear only when the global config's showCardInfo is exactly true. A value
        // of false, a null value or a missing config all hide them.
        val shouldHideCard = getGlobalConfig()?.payload?.credit?.showCardInfo == false
        if (!shouldHideCard && getGlobalConfig()?.payload?.credit?.showCardInfo != null) {

            // Two or more cached pay-later methods use the layout that can show the brand icon and
            // masked number.
            if (hasMultiplePaylaterCCMethods()) {
                handleMultiplePaylaterCard(creditCardInfo)
            } else {
                handlePayLaterSingleCard(creditCardInfo)
            }
        } else {
            payLaterContainer.visibility = View.GONE
        }
    }

    /**
     * Counts pay-later entries in the cached list whatever its age. A missing cache gives false;
     * two linked cards give true.
     */
    private fun hasMultiplePaylaterCCMethods(): Boolean {
        val cached = PrefsKeys.instance.getString(
            this.context,
            "cache_payment_method_list"
        )

        val paymentMethodList =
            JsonParser.fromJson(cached, PaymentMethodList::class.java)
        return paymentMethodList?.paymentMethodList?.count {
            it.paymentMethodType == PaymentMethod.PayLaterCc
        }?.let { count -> count > 1 } ?: false
    }

    /**
     * The refresh controls are hidden so a second request cannot start while loading. The charge
     * button follows the cached selection and is hidden for pay-later.
     */
    private fun showLoadingBalanceUI() {
        payLaterContainer.visibility = View.GONE
        errorDesc.visibility = View.GONE
        paypayLogo.setImageResource(getPayPayLogoImageRes())
        setLogoBottomPadding(R.dimen.paypay_sdk_none)
        title.visibility = View.GONE

        paymentTypeLabel.visibility = View.VISIBLE
        loginButton.visibility = View.GONE
        desc.visibility = View.GONE
        timeStamp.visibility = View.VISIBLE
        timeStamp.text = ""
        refresh.visibility = View.GONE
        refreshClickable.visibility = View.GONE
        chargeButton.visibility = if (
            getSelectedPaymentMethodType() == PaymentMethod.PayLaterCc
        ) View.GONE else View.VISIBLE

        yen.visibility = View.VISIBLE
        errorRefreshButton.visibility = View.GONE

        amount.text = amount.context.getString(R.string.paypay_sdk_loading_balance_amount)
        amount.visibility = View.VISIBLE
        amountToggle.visibility = View.GONE
    }

    /**
     * Only the logo, label, error text and retry button remain. The label keeps the text and
     * colours from the last applyStyle.
     */
    private fun showErrorView() {
        payLaterContainer.visibility = View.GONE
        refresh.visibility = View.GONE
        refreshClickable.visibility = View.GONE
        desc.visibility = View.GONE
        amount.visibility = View.GONE
        loginButton.visibility = View.GONE
        chargeButton.visibility = View.GONE
        yen.visibility = View.GONE

        paypayLogo.setImageResource(getPayPayLogoImageRes())
        setLogoBottomPadding(R.dimen.paypay_sdk_none)
        title.visibility = View.GONE

        errorDesc.visibility = View.VISIBLE
        timeStamp.visibility = View.GONE
        errorRefreshButton.visibility = View.VISIBLE
        amountToggle.visibility = View.GONE
        paymentTypeLabel.visibility = View.VISIBLE
    }

    /**
     * Shows the no-text logo with a top padding of 4, plus the title, prompt and login button.
     * showWalletBg resets the hidden label to the balance look, so the next state does not show
     * credit styling before applyStyle runs.
     */
    private fun showLoginView() {
        applyStyle(selectedStyle)
        payLaterContainer.visibility = View.GONE
        paypayLogo.setImageResource(R.drawable.paypay_sdk_ic_logo_sdk_paypay_notext)
        setLogoBottomPadding(R.dimen.paypay_sdk_dimen_4)

        title.visibility = View.VISIBLE
        refresh.visibility = View.GONE
        refreshClickable.visibility = View.GONE
        amount.visibility = View.GONE
        errorDesc.visibility = View.GONE
        chargeButton.visibility = View.GONE
        yen.visibility = View.GONE

        title.text = context.getString(R.string.paypay_sdk_paypay_payment)
        desc.text = context.getString(R.string.paypay_sdk_login_required)
        desc.visibility = View.VISIBLE
        loginButton.visibility = View.VISIBLE
        timeStamp.visibility = View.GONE
        errorRefreshButton.visibility = View.GONE
        amountToggle.visibility = View.GONE
        paymentTypeLabel.visibility = View.GONE
        showWalletBg()
    }

    private fun showWalletBg() {
        paymentTypeLabel.setText(R.string.paypay_sdk_paypay_balance)
        paymentTypeLabel.setTextColor(ContextCompat.getColor(context, R.color.paypay_sdk_ColorAlertButtonRipple))
        paymentTypeLabel.setBackgroundResource(R.drawable.paypay_sdk_wallet_label_bg)
    }

    /**
     * Set callback for charge button tap event.
     *
     * @param listener Callback function invoked when the charge button is clicked.
     */
    public fun chargeButtonDidTap(listener: () -> Unit) {
        chargeButtonTapListener = listener
    }

    /**
     * Set callback for loading completion event.
     *
     * @param listener Callback function invoked when loading is finished.
     */
    public fun didFinishLoad(listener: () -> Unit) {
        // Setting this replaces any earlier listener. A load that finishes inside the
        // constructor's refresh happens before any listener exists, so it is not reported.
        didFinishLoadListener = listener
    }

    /**
     * Set callback for login button tap event.
     *
     * @param listener Callback function invoked when the login button is clicked.
     */
    public fun loginButtonDidTap(listener: () -> Unit) {
        loginButtonTapListener = listener
    }

    /**
     * The constructor has already registered the receiver. Unregistering first keeps a single
     * registration, and attaching again after a detach registers it again.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val manager = LocalBroadcastManager.getInstance(this.context)
        manager.unregisterReceiver(receiver)
        manager.registerReceiver(receiver, IntentFilter("AMOUNT_MASK_STATUS_UPDATE_INTENT"))
    }

    /**
     * This removes the receiver that was registered in the constructor or on attach.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(receiver)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Posted so that measuredWidth reflects the new size. The threshold is 300 dp; at density
        // 2.0 that is 600 px, so a 500 px width is SMALL. Constraints change only when the width
        // crosses between SMALL and LARGE.
        post {
            val thresholdDp = 300f
            val thresholdPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                thresholdDp,
                resources.displayMetrics
            ).toInt()

            val newState = if (measuredWidth < thresholdPx) LayoutState.SMALL else LayoutState.LARGE

            if (newState == currentState) return@post
            currentState = newState

            val container = findViewById<ConstraintLayout>(R.id.view_container)
            val constraint = ConstraintSet()
            // The set is cloned from the current container, so only the connections the helpers
            // touch are changed.
            constraint.clone(container)

            if (newState == LayoutState.SMALL) {
                moveLastRefreshTimeUpwards(constraint)
                changeCardContainerEndConstraint(constraint)
                changeAmountLayoutConstraint(constraint)
                applyReducedComponentSize()
            } else {
                moveLastRefreshTimeDownwards(constraint)
                restoreCardContainerEndConstraint(constraint)
                restoreAmountLayoutConstraint(constraint)
                applyNormalComponentSize()
            }

            // beginDelayedTransition must run before applyTo for the constraint change to animate.
            TransitionManager.beginDelayedTransition(container)
            constraint.applyTo(container)
            container.requestLayout()
            amount.requestLayout()
        }

        // After each size change, the amount text is reset to 32 sp, whatever size it had before.
        this.amount.post {
            amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        }

        this.postDelayed({
            this.amount.requestLayout()
            adjustInnerContentHeight(h)
        }, 200L)
    }

    /**
     * Refresh the information shown in this view.
     */
    public fun refresh() {
        // A fresh cached state renders with no request. Otherwise getBalanceInternal either shows
        // the login view or starts a fetch, whose result arrives later through setState.
        val bal = checkBalanceInCache()
        val newState: PayPayInformationState? = when (bal) {
            is PayPayInformationState.ShowWalletBalance -> {
                PayPayInformationState.ShowWalletBalance(bal.amount, bal.time)
            }
            is PayPayInformationState.ShowPayLaterBalance -> {
                PayPayInformationState.ShowPayLaterBalance(bal.payLaterCC, bal.time)
            }
            else -> {
                getBalanceInternal()
                null
            }
        }
        newState?.let { setState(it) }
    }

    /**
     * SMALL below 300 dp of width, LARGE otherwise.
     */
    enum class LayoutState { SMALL, LARGE }

    /**
     * customView state
     */
    public sealed class PayPayInformationState {
        /**
         * User has not logged in or has not granted permission.
         */
        public object NotSignedIn : PayPayInformationState()

        /**
         * Balance or error information retrieval failed.
         */
        public object Error : PayPayInformationState()

        /**
         * Balance information is being loaded.
         */
        public object LoadingBalance : PayPayInformationState()

        /**
         * time holds the ISO fetch-time string that DateHelper.parseIsoDate reads.
         */
        internal data class ShowWalletBalance(val amount: Amount, val time: String) : PayPayInformationState()

        public data class ShowPayLaterBalance(val payLaterCC: PayLaterCC, val time: String) : PayPayInformationState()
    }
}
