package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.view.TopFragmentListener

/**
 * メイン画面. ホーム画面を [R.id.home_main_content_view] に置き、起動時に受け取ったプッシュまたはURLの
 * 遷移先を開く.
 */
class MainActivity : AppCompatActivity() {

    companion object {
        /** WAONポイントの認証から戻ったことを示す extra（WAON登録画面が付ける）. */
        private const val EXTRA_IS_WAON_POINT_AUTH_RETURN = "INTENT_IS_WAON_POINT_AUTH_RETURN"

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }

    /** WAONポイントの認証から戻った直後か（ホーム画面がポイントカードを出した後に false にする）. */
    var isAuthReturn = false

    /** 起動直後か（ホーム画面が連携状態の確認を一度だけ行うために使う）. */
    var isAfterLaunchApp = true

    private var topFragmentListener: TopFragmentListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        readExtras(intent)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_main_content_view, TopNavigationHandler().createFragment(emptyMap()))
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readExtras(intent)
    }

    override fun onResume() {
        super.onResume()
        openLaunchDestination()
    }

    fun setTopFragmentListener(listener: TopFragmentListener?) {
        topFragmentListener = listener
    }

    fun startTCardCoupon() {
        topFragmentListener?.startTCardCoupon()
    }

    fun startLineLink() {
        topFragmentListener?.startLineLink()
    }

    private fun readExtras(intent: Intent) {
        isAuthReturn = intent.getBooleanExtra(EXTRA_IS_WAON_POINT_AUTH_RETURN, isAuthReturn)
    }

    /**
     * プッシュのコマンドを遷移パスとして一度だけ開く.
     */
    private fun openLaunchDestination() {
        val params = LaunchedParams.parse(intent.extras)
        val path = params.appLaunchPushCommand ?: return
        intent.replaceExtras(Bundle())
        NautilusNavigation.navigate(path)
    }
}
