/*
 * Shows the detail screen for one coupon, picked by the id and type read from the intent extras.
 * Each resume reloads the coupon categories into couponCategoryList and, on success, calls
 * loadData on the DetailProvider view model, which has this activity as its DetailListener. done()
 * searches the provider's data for the coupon with both the same id and type. On the first match
 * it sends an analytics event and a view log, and it passes each match to the DetailFragment. If
 * no coupon matches, it shows an error dialog that closes the screen.
 */
package com.seldedex.ma2.custom.view.coupon

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.coupon.view.NautilusCouponDetailErrorDialogFragment
import com.seldedex.ma2.custom.CustomUtility
import com.seldedex.ma2.databinding.ActivityDetailBinding
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class DetailActivity : AppCompatActivity(), DetailListener {
    var navHostFragment: NavHostFragment? = null
    var navController: NavController? = null
    /**
     * View model scoped to this activity; onDestroy releases it and sets it to null, and every
     * later access is null-safe.
     */
    private  var coupenDetailProvider: DetailProvider? = null

    /**
     * Stays 0 if the extras are missing or cannot be parsed, and detailCouponType then stays
     * COMMON; done() needs both values to match a coupon.
     */
    var detailCouponId           = 0
    /**
     * Null until the first match in done(), so it works as a once-only flag: the analytics event
     * and view log are sent once per activity instance, even though each resume reloads the data.
     */
    var detailTitle: String?     = null
    /**
     * Replaced by an empty list at each fetch and filled only on success; couponCategoryIds reads
     * it to turn ids into names.
     */
    private var couponCategoryList: ArrayList<CouponCategory>? = null

    var viewBinding: ActivityDetailBinding? = null
    var detailCouponType: CouponType = CouponType.COMMON

    companion object {
        /**
         * Return the intent to start this activity
         *
         * @param context A context to start this activity
         * @return A intent to start this activity
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DetailActivity::class.java)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* NautilusSDK設定 */
        var isReady = NautilusConfig.isReady()
        // Returns before the binding and navigation are set up, so viewBinding and navController
        // stay null; done() checks viewBinding before doing any work.
        if (!isReady) {
            val nai = application as? NautilusApplicationInterface
            nai?.onActivityForceRestart(this)
            return
        }

        /* ViewModel取得＆イベントリスナ設定 */
        coupenDetailProvider = ViewModelProvider(this)[DetailProvider::class.java]
        coupenDetailProvider?.setListener(this)

        // Any exception while parsing leaves the arguments null, and the id and type keep their
        // defaults.
        val coupenDetailArgs: CouponDetailNavParams? = try {
            intent.extras?.let { CouponDetailNavParams.parse(it) }
        } catch (e: Throwable) {
            null
        }
        coupenDetailArgs?.let {
            detailCouponId = it.couponId
            detailCouponType = it.couponType
        }
        /* ViewBinding初期処理 */
        viewBinding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(viewBinding!!.root)

        /* ナビゲーションホストフラグメント取得 */
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        navController = navHostFragment!!.navController
        navController!!.addOnDestinationChangedListener { _, destination, arguments ->

        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen fetches the categories and reloads the
        // coupon again.
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        coupenDetailProvider?.release()
        coupenDetailProvider = null
        viewBinding = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
        // Passing 0 for both animations removes the exit transition.
        this.overridePendingTransition(0, 0)
    }

    override fun done() {
        lifecycleScope.launch {
            // Skips all work once onDestroy has cleared the binding.
            viewBinding?.let {
                val detailDataList = coupenDetailProvider?.getData()

                detailDataList?.let {
                    detailDataList.forEach { coupon ->
                        if(detailCouponId == coupon.couponId && detailCouponType == coupon.couponType) {
                            // Posted to the progress bar so the fragment update and logging run
                            // later on the UI thread.
                            viewBinding!!.progressBar.post(java.lang.Runnable {
                                if (detailTitle == null) {
                                    detailTitle = coupon.couponTitle
                                    var event = WelciaAnalyticsEvent.ShowCouponDetail(
                                            detailCouponId.toString(),
                                            detailTitle ?: "",
                                            couponCategoryIds(coupon),
                                            detailCouponType.toString()
                                    )
                                    NautilusAnalytics.sendEvent(event)

                                    // Log送信
                                    val date = SimpleDateFormat(DatetimeUtil.PATTERN_ISO_8601, Locale.JAPAN).format(CustomUtility.currentDate())
                                    val couponLog = CouponLog(coupon, NautilusZonedDateTime(date), CouponLogType.VIEW_COUPON)
                                    val logList = listOf<CouponLog>(couponLog)
                                    // All three outcomes are ignored, so a failed log send does
                                    // not change the screen.
                                    NautilusCoupon.sendCouponLog(logList, object : NautilusCoupon.SendCouponLogResponseListener{
                                        override fun onSuccess(result: Unit) {
                                        }

                                        override fun onFailure(exception: Exception) {
                                        }
                                        override fun onApiProcessFailure(error: CouponApiError) {
                                        }

                                    })
                                }
                                setCouponDetail(coupon)
                            })

                            // Leaves the coroutine at the first match, so the error dialog below
                            // is skipped; later coupons with the same id and type are never looked
                            // at.
                            return@launch
                        }
                    }
                    // No coupon has this id and type: the error dialog, then the screen closes.
                    NautilusCouponDetailErrorDialogFragment.newInstance("",
                            getString(R.string.coupon_detail_error_dialog_load_error_message),
                            getString(R.string.coupon_detail_error_dialog_close_button)).also { dialog ->
                        dialog.onDismissListener = object : NautilusCouponDetailErrorDialogFragment.OnDismissListener {
                            override fun onDismissDialog() = finish()
                        }
                    }.show(supportFragmentManager, "couponDetailError")
                }

            }
        }
    }

    /**
     * coupon_detail画面の情報設定。
     */
    private fun setCouponDetail(coupon: Coupon) {
        // Looks up the nav host's current child fragment; only a DetailFragment receives the
        // coupon, and any other destination is silently skipped.
        var fragment: Fragment? = navHostFragment?.childFragmentManager?.findFragmentById(R.id.nav_host_fragment)

        if(fragment is DetailFragment) {
            fragment.setData(coupon)
        }
    }

    /**
     * 毎回APIコール。
     */
    fun refresh() {
        fetchCouponCategory()
    }

    /**
     * クーポンカテゴリ一覧取得
     */
    private fun fetchCouponCategory() {
        // A fresh list on each refresh keeps categories from an earlier fetch from being added
        // twice.
        couponCategoryList = ArrayList<CouponCategory>()
        NautilusCoupon.getCouponCategoryList(object : NautilusCoupon.CategoryListResponseListener {
            override fun onSuccess(result: List<CouponCategory>) {

                couponCategoryList?.addAll(result)

                lifecycleScope.launch {
                    viewBinding?.let { viewBinding ->
                        viewBinding.progressBar.post {
                            // Runs only while the binding exists; the coupon is loaded after the
                            // categories, so couponCategoryIds can resolve names in done().
                            coupenDetailProvider?.loadData()
                        }
                    }
                }
            }
            override fun onFailure(exception: Exception) {
                // On either kind of failure only an alert is shown; loadData is not called, so the
                // detail is not loaded on this resume.
                couponGetError()
            }
            override fun onApiProcessFailure(error: CouponApiError) {
                couponGetError()
            }
        })
    }

    /**
     * Builds a bracketed, comma-separated list of category names. For example, ids "3","5" with
     * categories 3→A and 5→B give "[A, B]". Ids with no matching category are skipped, and no ids
     * or no matches give "[]". An id that is not a number makes toInt throw.
     */
    fun couponCategoryIds(coupon: Coupon): String {
        val categorys = StringBuilder()
        coupon?.categoryIds?.let {
            coupon.categoryIds!!.forEach { catId ->
                val categoryId:Int = catId.toInt()
                couponCategoryList?.let { couponCategoryList->
                    couponCategoryList.forEach { category->
                        if (category.categoryId.equals(categoryId)) {
                            // Adds the separator only after a name has already been added, so the
                            // first name has no leading comma.
                            if(categorys.length != 0 && !categorys.equals("[")) {
                                categorys.append(", ")
                            }
                            categorys.append(category.categoryName)
                        }
                    }
                }
            }
        }
        // The brackets are added after the loop, so the emptiness check above only sees names.
        categorys.insert(0, "[")
        categorys.append("]")

        return categorys.toString()
    }

    // クーポン取得時のエラーダイアログ
    fun couponGetError() {
        lifecycleScope.launch {
            val alertDialogBuilder = AlertDialog.Builder(this@DetailActivity, R.style.baseAlertDialogStyle)
            alertDialogBuilder.setMessage(getString(R.string.coupon_detail_error_dialog_load_error_message))
            alertDialogBuilder.setPositiveButton("はい") { dialog: DialogInterface?, id: Int -> dialog!!.dismiss() }
            alertDialogBuilder.create().show()
        }
    }

    // クーポン消費時のエラーダイアログ（メッセージ&モーダル）
    fun couponUseError() {
        // Same message as couponGetError, but it cannot be cancelled, so the button is the only
        // way to close it.
        lifecycleScope.launch {
            val alertDialogBuilder = AlertDialog.Builder(this@DetailActivity, R.style.baseAlertDialogStyle)
            alertDialogBuilder.setMessage(getString(R.string.coupon_detail_error_dialog_load_error_message))
            alertDialogBuilder.setCancelable(false)
            alertDialogBuilder.setPositiveButton("はい") { dialog: DialogInterface?, id: Int -> dialog!!.dismiss() }
            alertDialogBuilder.create().show()
        }
    }
}
