/*
 * Shows the feed entries passed in the "feed" argument as image pages inside a ViewAnimator and
 * moves between them with fade animations. Pages are built once in onCreateView. Each image's
 * touch listener records its entry and passes the events to a GestureDetector, whose listener
 * pages forward or back on horizontal flings and opens the entry's first link on a tap.
 * currentIndex tracks the shown page. It is changed by showNext and showPrevious, and by a Timer
 * that posts to the main looper every five seconds when there is more than one entry. Any
 * qualifying fling cancels that timer, and onDestroyView cancels it too.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ViewAnimator
import java.util.Timer
import kotlin.concurrent.timerTask
import li.yapp.sdk.R
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.model.YLRedirectConfig
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.YLCustomView

class YLHomeVerticalFragment : Hilt_YLHomeVerticalFragment() {

    /** フィードのエントリーリスト */
    private var entries: List<YLHomeJSON.Entry>? = null

    /** ジェスチャー検知用 */
    private var gestureDetector: GestureDetector? = null

    /** フィードのエントリー */
    private var entry: YLHomeJSON.Entry? = null

    /** レイアウト生成用 */
    private lateinit var inflater: LayoutInflater

    /** 表示中のエントリーインデクス */
    private var currentIndex: Int = 0

    /** 自動スクロール用 Timer */
    private var timer: Timer? = null
    /** 自動スクロール用 Handler */
    private var handler: Handler? = null

    /** ビューページャ */
    private lateinit var viewAnimator: ViewAnimator

    /** 次のエントリーへ */
    private fun showNext() {
        // 次のエントリーを表示
        currentIndex++
        val context = activity ?: return
        // The forward animations are set on every call because showPrevious and the timer also
        // replace them.
        viewAnimator.setInAnimation(context, R.anim.home_fade_in_forward)
        viewAnimator.setOutAnimation(context, R.anim.home_fade_out_forward)
        entries?.let {
            // Wrap case: with 3 entries, index 2 becomes 3, which equals the size. It resets to 0
            // and jumps straight to child 0. If entries is null, the index still advances but the
            // view does not move.
            if(currentIndex == it.size) {
                currentIndex = 0
                viewAnimator.displayedChild = 0
            } else {
                viewAnimator.showNext()
            }
        }
    }

    /** 前のエントリーへ */
    private fun showPrevious() {
        currentIndex--
        val context = activity ?: return
        viewAnimator.setInAnimation(context, R.anim.home_fade_in_back)
        viewAnimator.setOutAnimation(context, R.anim.home_fade_out_back)
        // Mirror of the forward wrap: from index 0 it becomes -1, so with 3 entries it jumps to
        // child 2.
        if(currentIndex < 0) {
            entries?.let {
                currentIndex = it.size -1
                viewAnimator.displayedChild = currentIndex
            }
        } else {
            viewAnimator.showPrevious()
        }
    }

    /** ジェスチャー検知 */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Both thresholds are raw values: pixels of MotionEvent x for distance, and pixels per
         * second for velocityX.
         */
        private val minDistance = 120
        private val minVelocity = 200

        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val entries = entries
            // With fewer than two entries there is nothing to page to, so the fling is consumed
            // without moving. Null entries fall through to the checks below.
            if(entries != null && entries.size < 2) {
                return true
            }
            // Leftward swipe: the start x must exceed the end x by more than 120. For example, 400
            // to 250 is 150, which qualifies if the speed is above 200.
            if (e1.x - e2.x > minDistance && Math.abs(velocityX) > minVelocity) {
                // 左スライドは右のフィードを表示
                timer?.cancel()
                // Nothing in this class creates the timer again after this, so a fling ends
                // auto-scroll for the life of this view.
                showNext()
            } else if (e2.x - e1.x > minDistance && Math.abs(velocityX) > minVelocity) {
                // 右スライドは左のフィードを表示
                timer?.cancel()
                showPrevious()
            }
            return false
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val context = activity
            // entry is the one last touched, set by the image's touch listener before the event
            // reaches the detector.
            val link = entry?.link
            if(link == null){
                return super.onSingleTapUp(event)
            }
            if (context == null || link.size <= 0 || link[0].href.isEmpty()) {
                return super.onSingleTapUp(event)
            }
            val uri = Uri.parse(link[0].href)
            // Links whose host equals the third component of YLAPIUtil.endpoint(context) are
            // redirected in the app, with the whole entry list serialized as JSON under
            // "list_items". Other links open through ACTION_VIEW.
            if (uri.host != null && uri.host == YLAPIUtil.endpoint(context).component3()) {
                YLRedirectConfig.from(context)
                    .entry(entry)
                    .putBundle("list_items", YLGsonUtil.gson().toJson(entries))
                    .redirect()
            } else {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
            return super.onSingleTapUp(event)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //entriesの生成
        arguments?.let {
            if (it.containsKey("feed")) {
                val feed = it.getString("feed")
                // Only the entry list of the parsed feed is kept. Without a "feed" argument,
                // entries stay null, so no pages and no timer are created.
                entries = YLGsonUtil.gson().fromJson(feed, YLHomeJSON.Feed::class.java).entry
            }
        }

        val view = inflater.inflate(R.layout.fragment_home_vertical, container, false)
        // カスタムビューの設定
        YLCustomView.customFragmentView(this, view)

        // 表示中のエントリー
        currentIndex = 0

        // レイアウトインフレーター
        this.inflater = inflater

        // コンテントエリア
        viewAnimator = view.findViewById<View>(R.id.view_animator) as ViewAnimator
        // Lets the first page fade in as well when it is first shown.
        viewAnimator.setAnimateFirstView(true)

        // ジャスチャー検知
        gestureDetector = GestureDetector(activity, GestureListener())
        // ページ生成
        entries?.forEach { entry ->
            val pagerLayout = this.inflater.inflate(R.layout.pager_home, viewAnimator, false) as LinearLayout
            // イメージをセット
            val imageView = pagerLayout.findViewById<View>(R.id.image_view) as ImageView
            entry.content?.let {
                val context: Context = requireContext()
                YLImageUtil.setImageWithUri(context, imageView, it.src)
            }
            // タッチされたエントリーを保持してジェスチャー検知へ渡す
            imageView.setOnTouchListener { _, event ->
                this.entry = entry
                gestureDetector?.onTouchEvent(event) ?: false
            }
            // Children are added in entry order, so currentIndex maps directly to the child index.
            viewAnimator.addView(pagerLayout)
        }

        // 一定時間で自動スクロール
        timer?.cancel()
        entries?.let {
            if (it.size > 1) {
                timer = Timer()
                handler = Handler(Looper.getMainLooper())
                val timerTask = timerTask {
                    // The TimerTask runs on the Timer's own thread, so the view changes are posted
                    // to the main looper.
                    handler!!.post(Runnable {
                        val context = context ?: return@Runnable
                        val size = viewAnimator.childCount
                        // The index wraps at childCount, and ViewAnimator.showNext also wraps from
                        // the last child to the first, so both stay in step.
                        currentIndex++
                        if(currentIndex == size){
                            currentIndex = 0
                        }
                        viewAnimator.inAnimation = AnimationUtils.loadAnimation(context, R.anim.home_fade_in_forward)
                        viewAnimator.outAnimation = AnimationUtils.loadAnimation(context, R.anim.home_fade_out_forward)
                        viewAnimator.showNext()
                    })
                }
                // The first advance comes after 5 seconds, then every 5 seconds at a fixed rate.
                timer?.scheduleAtFixedRate(timerTask, 5000L, 5000L)
            }
        }
        return view
    }

    /** Fragmentの終了処理 */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops further posts once the view is gone. Runnables that are already queued return
        // early if context is null.
        timer?.cancel()
    }
}
