/*
 * Shows one coupon's detail screen inside a DetailActivity host. setData turns a Coupon into what
 * the screen shows: image, status overlay and use button, expiration label, favourite toggle,
 * barcode, title, HTML text and notes. The button listeners set in onViewCreated call
 * NautilusCoupon to change the favourite state or use the coupon, then ask the host to refresh().
 * The pieces share a nullable viewBinding, the couponUseInfo that setData stores for later clicks
 * and link taps, the isFavorite flag that each favourite tap flips, and a countdown Timer;
 * onDestroyView clears all four. setData must run after onCreateView, because it returns early
 * while the binding is null.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponUseInfo
import com.seldedex.ma2.coupon.CouponUseType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.custom.common.CoreUtil
import com.seldedex.ma2.databinding.FragmentDetailBinding
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * Several handlers cast activity to DetailActivity, so hosting this fragment in any other activity
 * throws ClassCastException on those taps.
 */
class DetailFragment : Fragment() {

    /**
     * 現在表示中のクーポンID (お気に入り用)
     *
     * @param idList 現在表示中のクーポンID
     */
    private var idList: ArrayList<Int>? = null

    /**
     * クーポンが現在お気に入りに設定されているか
     *
     * @param isFavorite 現在お気に入りに設定されているか
     */
    private var isFavorite = false

    /**
     * APIの日時文字列を解析するパターン
     */
    private val PATTERN = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * @param couponUseInfo 現在保持しているCouponUseInfo
     */
    internal var couponUseInfo: CouponUseInfo? = null

    /**
     * @param viewBinding FragmentDetailBinding
     */
    var viewBinding: FragmentDetailBinding? = null

    /**
     * 使用期限のカウントダウン用Timer
     */
    private var timer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = FragmentDetailBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    /**
     * Async callbacks, coroutines and the timer task all reach the view through viewBinding or
     * through a captured binding, so tearing down here stops late results from touching a
     * destroyed view.
     */
    override fun onDestroyView() {
        // Every callback re-reads this property and skips its UI work once it is null, so a reply
        // that arrives after the view is gone is dropped.
        viewBinding = null
        couponUseInfo = null
        idList = null
        // The timer task holds a binding captured when it was scheduled; cancelling it stops the
        // once-a-second posts to a label that no longer exists.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /**
     * Starts with every state-dependent view hidden and wires the close, favourite and use
     * buttons; nothing coupon-specific is shown until setData runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // null check
        val viewBinding = this.viewBinding ?: return

        // 非表示設定
        viewBinding.favoriteButton.visibility = View.GONE
        // These views are made visible again only by setData and the layout helpers it picks, so a
        // coupon whose state never shows a view keeps it hidden.
        viewBinding.exchangePanelLayout.visibility = View.GONE
        viewBinding.couponNotesLabel.visibility = View.GONE
        viewBinding.couponNotesTextLabel.visibility = View.GONE
        viewBinding.useLimitDateLabel.visibility = View.GONE
        viewBinding.countDownLabel.visibility = View.GONE
        viewBinding.useCouponButton.visibility = View.GONE

        //CloseClick Event
        viewBinding.closeButtonLayout.closeButton.setOnClickListener {
            // Closing finishes the host activity, not just this fragment.
            this.activity?.finish()
        }

        //お気に入りClick Event
        viewBinding.favoriteButton.setOnClickListener {
            //連打防止のため無効化
            viewBinding.favoriteButton.isEnabled = false
            //表示中のクーポンIDをリストに設定
            idList = arrayListOf()
            // idList is rebuilt on each tap and holds exactly one id, the host's detailCouponId,
            // rather than any id taken from couponUseInfo.
            val detailActivity = activity as DetailActivity
            idList?.add(detailActivity.detailCouponId)

            // The branch follows the local isFavorite flag, which is flipped at the end of each
            // branch right after the request is sent, not when the reply arrives.
            if (isFavorite) {
                //お気に入り削除のトラッキングイベント送信
                couponUseInfo?.coupon?.let {
                    val couponId = it.couponId.toString()
                    val couponTitle = it.couponTitle.toString()
                    // The category value for analytics comes from the host activity, not from the
                    // coupon object alone.
                    val categoryId = (activity as DetailActivity).couponCategoryIds(it)
                    val couponType = it.couponType.toString()
                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapCouponFavoriteDeleteCouponDetail(
                            couponId, couponTitle, categoryId, couponType
                        )
                    )
                }
                // The icon is swapped to the "add" image before the server replies, so the user
                // sees the new state at once.
                viewBinding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_add_favorite_button)
                idList?.let {
                    // In this branch the ids go in the second argument and null in the first; the
                    // add branch below passes them the other way round.
                    NautilusCoupon.updateFavorite(
                        null,
                        it.map { id -> NautilusCouponIdInfo(id, null) },
                        object : NautilusCoupon.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: Unit) {
                                // The button is re-enabled only while the view still exists; after
                                // onDestroyView the reply changes nothing on screen.
                                this@DetailFragment.viewBinding?.let { binding ->
                                    //ボタンを再度有効化
                                    binding.favoriteButton.isEnabled = true
                                }
                                // On success the host refreshes even when the view is gone, as
                                // long as the fragment is still attached.
                                activity?.let { (activity as DetailActivity).refresh() }
                            }

                            // Both failure paths re-enable the favourite button and report to the
                            // host through couponGetError.
                            override fun onApiProcessFailure(error: CouponApiError) {
                                // Error Processing
                                couponGetError()
                            }

                            override fun onFailure(exception: Exception) {
                                // Error Processing
                                couponGetError()
                            }
                        }
                    )
                }
                // Flipped right after the request starts, so a second tap after re-enable takes
                // the opposite branch.
                isFavorite = false
            } else {
                //お気に入り追加のトラッキングイベント送信
                couponUseInfo?.coupon?.let {
                    val couponId = it.couponId.toString()
                    val couponTitle = it.couponTitle.toString()
                    var categoryId = (activity as DetailActivity).couponCategoryIds(it)
                    val couponType = it.couponType.toString()
                    NautilusAnalytics.sendEvent(
                        WelciaAnalyticsEvent.TapCouponFavoriteAddCouponDetail(
                            couponId, couponTitle, categoryId, couponType
                        )
                    )
                }
                // The icon switches to the "remove" image before the add request finishes.
                viewBinding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_remove_favorite_button)
                idList?.let {
                    // Here the ids go in the first argument with null in the second, the reverse
                    // of the remove branch above.
                    NautilusCoupon.updateFavorite(
                        it.map { id -> NautilusCouponIdInfo(id, null) },
                        null,
                        object : NautilusCoupon.UpdateFavoriteResponseListener {
                            override fun onSuccess(result: Unit) {
                                this@DetailFragment.viewBinding?.let { binding ->
                                    //ボタンを再度有効化
                                    binding.favoriteButton.isEnabled = true
                                    // Unlike the remove branch, refresh runs only inside the
                                    // binding check, so a reply after onDestroyView does not
                                    // refresh the host.
                                    activity?.let { (activity as DetailActivity).refresh() }
                                }
                            }

                            override fun onApiProcessFailure(error: CouponApiError) {
                                // Error Processing
                                couponGetError()
                            }

                            override fun onFailure(exception: Exception) {
                                // Error Processing
                                couponGetError()
                            }
                        }
                    )
                }
                // From now on the next tap takes the remove branch.
                isFavorite = true
            }
        }

        //クーポン使用ボタンのクリックイベント
        viewBinding.useCouponButton.setOnClickListener {
            //連打防止のため無効化
            viewBinding.useCouponButton.isEnabled = false
            //coroutine initiation
            lifecycleScope.launch {
                // The confirmation dialog needs a live activity as its context; if the fragment is
                // detached nothing is shown and the button stays disabled.
                this@DetailFragment.activity?.let {
                    val builder = AlertDialog.Builder(it, R.style.baseAlertDialogStyle)
                    builder.setMessage(it.getString(R.string.coupon_use_coupon_confirm_dialog_message))
                    // Not cancelable, so the dialog closes only through its two buttons, and each
                    // of them settles the button state: cancel re-enables it, confirm hides it.
                    builder.setCancelable(false)
                    // NegativeButton setting
                    builder.setNegativeButton("キャンセル"){ dialog, _ ->
                        //ボタンを再度有効化
                        this@DetailFragment.viewBinding?.let { binding ->
                            binding.useCouponButton.isEnabled = true
                        }
                        // Cancelling sends nothing to the server; the button was re-enabled just
                        // above.
                        dialog.dismiss()
                    }
                    // PositiveButton setting
                    builder.setPositiveButton("使用する") { dialog, _ ->
                        //クーポン使用ボタンを非表示
                        this@DetailFragment.viewBinding?.let { binding ->
                            binding.useCouponButton.visibility = View.GONE
                        }
                        //クーポン使用のトラッキングイベント送信
                        couponUseInfo?.coupon?.let {
                            // Analytics are sent as soon as the user confirms, before the use
                            // request has any result.
                            val couponId = it.couponId.toString()
                            val couponTitle = it.couponTitle.toString()
                            var categoryId = (activity as DetailActivity).couponCategoryIds(it)
                            val couponType = it.couponType.toString()
                            NautilusAnalytics.sendEvent(
                                WelciaAnalyticsEvent.TapCouponUseCouponDetail(
                                    couponId, couponTitle, categoryId, couponType
                                )
                            )
                        }
                        // couponUseInfo is set by setData; if it is still null, no request is made
                        // and the button stays hidden and disabled.
                        couponUseInfo?.let {
                            NautilusCoupon.useCoupon(
                                it,
                                null,
                                null,
                                object : NautilusCoupon.UseCouponResponseListener {
                                    override fun onSuccess(result: Unit) {
                                        // The host is refreshed first, then the barcode is shown
                                        // if the view still exists.
                                        activity?.let { (activity as DetailActivity).refresh() }
                                        this@DetailFragment.viewBinding?.let { binding ->
                                            //ボタンを再度有効化
                                            binding.useCouponButton.isEnabled = true
                                            //バーコードdisplay
                                            binding.couponBarcodeLayout.visibility =
                                                View.VISIBLE
                                        }
                                    }

                                    // couponUseError shows the use button again and re-enables it,
                                    // undoing the hide done on confirm.
                                    override fun onApiProcessFailure(error: CouponApiError) {
                                        // Error Processing
                                        couponUseError()
                                    }

                                    override fun onFailure(exception: Exception) {
                                        // Error Processing
                                        couponUseError()
                                    }
                                }
                            )
                        }
                        // The dialog is dismissed right after the request is started, without
                        // waiting for its reply.
                        dialog.dismiss()
                    }
                    // Create a dialog
                    val dialog = builder.create()
                    // create then show builds the dialog from all settings above; the builder
                    // itself is not reused.
                    dialog.show()
                }
            }
        }
    }

    /**
     * Only forwards to the superclass; resuming does not reload or redraw the coupon.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * クーポン詳細を表示に設定する
     *
     * @param coupon クーポン情報
     */
    fun setData(coupon: Coupon) {
        //coroutine initiation
        lifecycleScope.launch {
            // null check
            val viewBinding = this@DetailFragment.viewBinding ?: return@launch
            // Both the binding and the activity must exist, since the activity supplies format
            // strings and the Glide context below.
            val activity = this@DetailFragment.activity ?: return@launch

            // Stored so the favourite, use and link handlers can read the coupon later without
            // setData being called again.
            couponUseInfo = DetailUtil.couponUseInfo(coupon)

            //クーポン画像
            loadCouponImage(coupon)
            //交換パネル表示
            viewBinding.exchangePanelLayout.visibility = View.VISIBLE
            //使用状態による表示切替
            when (DetailUtil.couponUseStatus(coupon)) {
                //公開前
                UseStatus.PUBLISH -> {
                    //公開前のレイアウト
                    couponExchangePublishLayout()
                }
                //Exchange可能
                UseStatus.CAN_USE -> {
                    // A coupon that is usable and already has a use time always gets the countdown
                    // layout, whatever its use type.
                    if (coupon.couponUseDateTime != null) {
                        //使用期限表示のレイアウト
                        couponExchangeCanUseLayout(coupon)
                    } else {
                        // Without a use time, only EXCHANGE coupons get
                        // couponExchangeCanUseLayout, which then shows the enabled use button;
                        // every other type gets the layout with a disabled message button.
                        if (CouponUseType.EXCHANGE == coupon.useType) {
                            //使用期限表示のレイアウト
                            couponExchangeCanUseLayout(coupon)
                        } else {
                            //交換なしのレイアウト
                            couponNoExchangeLayout()
                        }
                    }
                }
                //Exchange済み
                UseStatus.USED -> {
                    //交換済みのレイアウト
                    couponExchangeUsedLayout()
                }
                //有効期限切れ
                UseStatus.EXPIRE -> {
                    //有効期限切れのレイアウト
                    couponExchangeExpireLayout()
                }
            }

            //Expiration Date
            val useEndDateTime = coupon.useEndDateTime
            // When the coupon has no end time, the expiration label keeps whatever text the layout
            // gave it.
            if (null != useEndDateTime) {
                //日付フォーマッタ
                val formatter = SimpleDateFormat(PATTERN, Locale.JAPAN)
                // The string must match PATTERN, which needs an offset such as +09:00 or Z after
                // the seconds.
                val expirationDate: Date = formatter.parse(useEndDateTime.dateTimeString)
                // The same formatter is switched to the display pattern from resources, so the
                // parsed instant is printed in the app's label format.
                formatter.applyPattern(activity.getString(R.string.expiration_date_label_format))
                viewBinding.expirationDateLabel.text = formatter.format(expirationDate)
            }

            //お気に入り設定
            isFavorite = true == coupon.isFavorited
            if (isFavorite) {
                viewBinding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_remove_favorite_button)
            } else {
                viewBinding.favoriteButton.setImageResource(R.drawable.ma_coupon_favorite_list_cell_add_favorite_button)
            }
            // The favourite button and its label become visible here only; onViewCreated hides the
            // button until coupon data exists.
            viewBinding.favoriteButton.visibility = View.VISIBLE
            // The word laid on the favourite button (labelFor) shows with it.
            viewBinding.root.findViewById<View>(R.id.favorite_button_label).visibility = View.VISIBLE

            //バーコード設定
            coupon.barcodeText?.let {
                // The barcode is hidden both when the coupon has no barcode text and when
                // createBarcodeImage returns null for it.
                CoreUtil.createBarcodeImage(it)
                    ?.let { image ->
                        Glide.with(activity)
                            .asBitmap()
                            .load(image)
                            .into(viewBinding.couponBarcodeImage)
                    } ?: kotlin.run {
                    // Hiding the whole layout also hides any frame or caption around the barcode
                    // image.
                    viewBinding.couponBarcodeLayout.visibility = View.GONE
                }
            } ?: kotlin.run {
                viewBinding.couponBarcodeLayout.visibility = View.GONE
            }

            //クーポンname
            coupon.couponTitle?.let {
                // A null title hides the label; an empty string would still show an empty label.
                viewBinding.couponTitleLabel.text = it
            } ?: kotlin.run {
                viewBinding.couponTitleLabel.visibility = View.GONE
            }
            //クーポンText
            coupon.couponText?.let {
                // The text is parsed as HTML and its links are rerouted through makeLinkClickable.
                viewBinding.couponHtmlTextLabel.setTextViewHTML(it)
            } ?: kotlin.run {
                viewBinding.couponHtmlTextLabel.visibility = View.GONE
            }
            //NoteText
            coupon.noticeText?.let {
                // Notes show a heading and the text together, and both are hidden together when
                // there is no notice text.
                viewBinding.couponNotesTextLabel.text = it
                viewBinding.couponNotesLabel.visibility = View.VISIBLE
                viewBinding.couponNotesTextLabel.visibility = View.VISIBLE
            } ?: kotlin.run {
                viewBinding.couponNotesLabel.visibility = View.GONE
                viewBinding.couponNotesTextLabel.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags, so a
     * tap runs this fragment's analytics and logging and opens the link in Custom Tabs instead of
     * using the span's own handling.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Nothing happens when the fragment is detached, because the URL launch needs the
                // activity as context.
                activity?.let { context ->
                    span?.let {
                        //リンクのURLclick Event
                        couponUseInfo?.coupon?.let {
                            val couponId = it.couponId.toString()
                            val couponTitle = it.couponTitle.toString()
                            var categoryId = (activity as DetailActivity).couponCategoryIds(it)
                            val couponType = it.couponType.toString()
                            // The tapped link's URL is what is sent as the text field of the
                            // analytics event.
                            val couponText = span.url
                            NautilusAnalytics.sendEvent(
                                WelciaAnalyticsEvent.TapCouponWebCouponDetail(
                                    couponId, couponTitle, categoryId, couponType, couponText
                                )
                            )

                            //クーポンlog送信
                            val dateTime = SimpleDateFormat(DatetimeUtil.PATTERN_ISO_8601, Locale.JAPAN).format(CustomUtility.currentDate())
                            // The log time is the current time from CustomUtility.currentDate,
                            // formatted with the ISO 8601 pattern and wrapped as a
                            // NautilusZonedDateTime.
                            val couponLog = CouponLog(
                                it, NautilusZonedDateTime(dateTime), CouponLogType.TAP_COUPON_URL
                            )
                            //送信結果は使用しない
                            NautilusCoupon.sendCouponLog(
                                listOf(couponLog),
                                object : NautilusCoupon.SendCouponLogResponseListener {
                                    // All three callbacks are empty, so a failed log send is
                                    // silently ignored and never blocks opening the link.
                                    override fun onSuccess(result: Unit) {
                                    }

                                    override fun onApiProcessFailure(error: CouponApiError) {
                                    }

                                    override fun onFailure(exception: Exception) {
                                    }
                                }
                            )
                        }

                        // The URL opens whether or not the analytics and log steps above ran.
                        val url = Uri.parse(span.url)
                        if (null != url) {
                            NautilusWebHelper.launchUrl(context, url, URLBrowseType.CHROME_CUSTOM_TABS)
                        }
                    }
                }
            }
        }
        // The new span is added before the old one is removed so the range and flags read above
        // still describe the text.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    /**
     * Extension used only on couponHtmlTextLabel; it rewrites every link in the HTML before
     * setting the text.
     */
    private fun TextView.setTextViewHTML(html: String) {
        val source: Spanned = Html.fromHtml(html)
        val builder = SpannableStringBuilder(source)
        // getSpans over the whole text returns every URLSpan; each is swapped out in turn while
        // the builder is edited.
        builder.getSpans(0, source.length, URLSpan::class.java).forEach {
            makeLinkClickable(builder, it)
        }
        this.text = builder
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        this.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Uses only the first image; a null image list leaves the image view untouched, while an empty
     * list or a null first URL shows the no-image placeholder.
     */
    private fun loadCouponImage(coupon: Coupon) {
        coupon.couponImages?.let { images ->
            if (!images.isEmpty()) {
                val couponImageUrl = coupon.couponImages?.get(0)?.imageUrl
                if (null == couponImageUrl) {
                    couponImageLoadError()
                } else {
                    // Glide may call this listener off the main thread, so both callbacks route
                    // through helpers that switch to lifecycleScope before touching views.
                    val listener = object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean): Boolean {
                            couponImageLoadError()
                            // Returning false lets Glide go on with its own failure handling; the
                            // placeholder is set by couponImageLoadError.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable, model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean): Boolean {
                            // submit() has no view target, so this callback is the only path by
                            // which the loaded image reaches couponImage.
                            setCouponImage(resource)
                            return false
                        }
                    }
                    // Glide.with(this) ties the request to the fragment's lifecycle; submit()
                    // loads into a future rather than a view.
                    Glide.with(this)
                        .load(couponImageUrl)
                        .listener(listener).submit()
                }
            } else {
                couponImageLoadError()
            }
        }
    }

    /**
     * Sets the no-image placeholder, only while both the binding and the activity exist.
     */
    private fun couponImageLoadError() {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    viewBinding.couponImage.setImageResource(R.drawable.ma_coupon_list_cell_no_image)
                }
            }
        }
    }

    /**
     * Puts the loaded drawable into the image view, only while the view and the activity still
     * exist.
     */
    private fun setCouponImage(drawable: Drawable) {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let {
                    viewBinding.couponImage.setImageDrawable(drawable)
                }
            }
        }
    }

    /**
     * The before-publish state shades the image, shows the before-publish overlay, and shows the
     * use button disabled with its normal title.
     */
    private fun couponExchangePublishLayout() {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    viewBinding.couponImage.setForeground(
                        ContextCompat.getDrawable(activity, R.drawable.shape_black_shade)
                    )
                    viewBinding.couponDetailOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_before_publish)
                    viewBinding.couponDetailOverlay.visibility = View.VISIBLE
                    viewBinding.useCouponButton.isEnabled = false
                    viewBinding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
                    viewBinding.useCouponButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks between a running countdown and an enabled use button, depending on whether the coupon
     * already has a use time.
     */
    private fun couponExchangeCanUseLayout(coupon: Coupon) {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    coupon.couponUseDateTime?.let {
                        //日付フォーマッタ
                        val formatter = SimpleDateFormat(PATTERN, Locale.JAPAN)
                        val useDate: Date = formatter.parse(it.dateTimeString)
                        val calendar = Calendar.getInstance()
                        calendar.setTime(useDate)
                        // The use limit is the use time plus 10 * 60 = 600 seconds; a use at
                        // 12:00:00 gives a limit of 12:10:00.
                        calendar.add(Calendar.SECOND, 10 * 60)
                        //使用limitDate
                        formatter.applyPattern(activity.getString(R.string.use_limit_date_label_format))
                        viewBinding.useLimitDateLabel.text = formatter.format(calendar.time)
                        viewBinding.useLimitDateLabel.visibility = View.VISIBLE
                        //CountDownLabel
                        viewBinding.countDownLabel.visibility = View.VISIBLE
                        // While the countdown runs, the use button is hidden and the barcode is
                        // shown.
                        viewBinding.useCouponButton.visibility = View.GONE
                        //バーコードdisplay
                        viewBinding.couponBarcodeLayout.visibility = View.VISIBLE
                        //既存のタイマーを停止
                        timer?.cancel()
                        timer = null
                        //1秒ごとにカウントダウンを更新するタイマーを開始
                        timer = Timer()
                        // The task starts at once and repeats every 1000 ms on the Timer's own
                        // thread; all view changes are posted to the label's UI thread.
                        timer?.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                //現在のActivityを取得
                                this@DetailFragment.activity?.let { activity ->
                                    //UIスレッドで更新
                                    viewBinding.countDownLabel.post {
                                        // Remaining milliseconds until the limit; for example
                                        // 65000 ms left gives dateTimeDiff 64999, diffMin 1 and
                                        // diffSec 4.
                                        val up = calendar.time.time -
                                                CustomUtility.currentDate().time
                                        val dateTimeDiff: Long = up - 1 //１msec だけ引いておく(2:00 の時、01:59 にするため)
                                        val diffMin: Long = TimeUnit.MILLISECONDS.toMinutes(dateTimeDiff)
                                        // The whole minutes are subtracted first, so diffSec
                                        // always stays between 0 and 59 for a positive gap.
                                        val diffSec: Long = TimeUnit.MILLISECONDS.toSeconds(dateTimeDiff - diffMin * 60 * 1000)

                                        // This is true once fewer than 1000 ms remain, and for
                                        // small negative gaps down to -59999 ms, because both
                                        // conversions truncate toward zero. The task is
                                        // cancelled here, so refresh is requested only once.
                                        if (0L == diffMin && diffSec <= 0) {
                                            //CountDownLabelの文言を表示する
                                            viewBinding.countDownLabel.text = String.format(activity.getString(R.string.use_count_down_label_format), 0, 0)
                                            //クーポンのリフレッシュを行う
                                            if (cancel()) {
                                                // The host is asked to refresh only when cancel()
                                                // returns true, which the task's first cancel does.
                                                this@DetailFragment.activity?.let { (this@DetailFragment.activity as DetailActivity).refresh() }
                                            }
                                        } else {
                                            //CountDownLabelの文言を表示する
                                            viewBinding.countDownLabel.text = String.format(activity.getString(R.string.use_count_down_label_format), diffMin, diffSec)
                                        }
                                    }
                                }
                            }
                        }, 0, 1000)
                    } ?: kotlin.run {
                        //使用ボタンを表示
                        viewBinding.useCouponButton.isEnabled = true
                        // With no use time yet, the use button is enabled here; this is the only
                        // layout that enables it.
                        viewBinding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
                        viewBinding.useCouponButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The used state shades the image, shows the used overlay and the disabled title, and hides
     * the limit, the countdown and the barcode.
     */
    private fun couponExchangeUsedLayout() {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    viewBinding.couponImage.setForeground(
                        ContextCompat.getDrawable(activity, R.drawable.shape_black_shade)
                    )
                    viewBinding.couponDetailOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_used)
                    viewBinding.couponDetailOverlay.visibility = View.VISIBLE
                    viewBinding.useCouponButton.isEnabled = false
                    viewBinding.useCouponButton.text = activity.getString(R.string.use_coupon_button_desable_title)
                    viewBinding.useCouponButton.visibility = View.VISIBLE
                    viewBinding.useLimitDateLabel.visibility = View.GONE
                    viewBinding.countDownLabel.visibility = View.GONE
                    //バーコードnon-display
                    viewBinding.couponBarcodeLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The expired state matches the used state but keeps the enabled title and leaves the barcode
     * layout as it was.
     */
    private fun couponExchangeExpireLayout() {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    viewBinding.couponImage.setForeground(
                        ContextCompat.getDrawable(activity, R.drawable.shape_black_shade)
                    )
                    viewBinding.couponDetailOverlay.setImageResource(R.drawable.ma_coupon_detail_overlay_expire)
                    viewBinding.couponDetailOverlay.visibility = View.VISIBLE
                    viewBinding.useCouponButton.isEnabled = false
                    viewBinding.useCouponButton.text = activity.getString(R.string.use_coupon_button_enable_title)
                    viewBinding.useCouponButton.visibility = View.VISIBLE
                    viewBinding.useLimitDateLabel.visibility = View.GONE
                    viewBinding.countDownLabel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Removes any shade and overlay and turns the disabled use button into a message holder that
     * shows a resource string as its text.
     */
    private fun couponNoExchangeLayout() {
        //coroutine initiation
        lifecycleScope.launch {
            viewBinding?.let { viewBinding ->
                activity?.let { activity ->
                    viewBinding.couponImage.setForeground(null)
                    viewBinding.couponDetailOverlay.visibility = View.GONE
                    viewBinding.useCouponButton.isEnabled = false
                    viewBinding.useCouponButton.text = activity.getString(R.string.fragment_coupon_detail_coupon_message_text_label)
                    viewBinding.useCouponButton.visibility = View.VISIBLE
                    viewBinding.useLimitDateLabel.visibility = View.GONE
                    viewBinding.countDownLabel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * クーポン取得時のエラー処理
     *
     */
    internal fun couponGetError() {
        //ボタンを再度有効化
        viewBinding?.favoriteButton?.isEnabled = true
        // The host handles the rest of the error, such as any message shown to the user.
        activity?.let { (activity as DetailActivity).couponGetError() }
    }

    /**
     * クーポン使用時のエラー処理
     *
     */
    internal fun couponUseError() {
        //ボタンを再度有効化
        viewBinding?.useCouponButton?.isEnabled = true
        //クーポン使用ボタンを表示
        viewBinding?.useCouponButton?.visibility = View.VISIBLE
        // The use button is re-enabled and shown above before the host is told about the error.
        activity?.let { (activity as DetailActivity).couponUseError() }
    }

    companion object {
        @JvmStatic
        fun newInstance(): DetailFragment {
            // Takes no arguments; the coupon arrives later through setData.
            return DetailFragment()

        }

        private const val TAG = "DetailFragment"
    }
}
