/*
 * Offers two ways to link a card: opening WaonRegisterNoticeActivity for users who already have
 * one, or registering a new card directly through WaonPointManager with the shared client. The
 * notification and my-page flags read from the launching intent are forwarded to the notice screen
 * and decide how results travel back. When the screen is opened from my page, the notice screen is
 * started through waonResultLauncher, so its success result passes on to this screen's caller
 * before both close. Two text links open the FAQ and service pages in custom tabs.
 */
package com.seldedex.ma2.custom.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.databinding.ActivityWaonRegisterBinding

class WaonRegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWaonRegisterBinding
    /**
     * Both flags are read once in onCreate from the launching intent and default to false when the
     * extra is absent.
     */
    private var fromNotification: Boolean = false
    private var fromMyPage: Boolean = false
    private lateinit var sharedManager: WelciaSharedManager
    private lateinit var waonPointClientManager: WaonPointClientManager

    /**
     * WAONカードを連携するActivityを起動するための ActivityResultLauncher
     */
    private val waonResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }
        // Reached only for RESULT_OK, and a missing data Intent also returns here without closing.
        // The notice screen's success result carries an empty Intent, so it passes this check and
        // is handed unchanged to this screen's caller.
        val data: Intent = result.data ?: return@registerForActivityResult
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaonRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Viewの初期化
        binding.toolbar.also {
            it.title = ""
            setSupportActionBar(it)
        }

        // 通知やマイページから遷移したかチェック
        fromNotification = intent.getBooleanExtra("INTENT_FROM_NOTIFICATION", false)
        fromMyPage = intent.getBooleanExtra("INTENT_FROM_MYPAGE", false)
        // データの初期化
        sharedManager = WelciaSharedManager(applicationContext)
        // WaonPointClientManager is an object, so this stores the shared singleton instead of
        // creating an instance.
        waonPointClientManager = WaonPointClientManager

        binding.haveWaonCardButton.setOnClickListener {
            val intent = Intent(applicationContext, WaonRegisterNoticeActivity::class.java)
            intent.putExtra("INTENT_FROM_NOTIFICATION", fromNotification)
            intent.putExtra("INTENT_FROM_MYPAGE", fromMyPage)
            // Only the my-page path waits for a result, so only it goes through the launcher.
            // Otherwise the notice screen is started without a result and this screen stays on the
            // stack beneath it.
            if (fromMyPage) {
                waonResultLauncher.launch(intent)
            } else {
                startActivity(intent)
            }
        }

        binding.haveNotWaonCardButton.setOnClickListener {
            registerWaonCard()
        }

        binding.waonCardFaqText.setOnClickListener {
            val webContentsUtil = WebContentsUtil()
            webContentsUtil.transCustomTabs(this, getString(R.string.waon_card_faq_url))
        }

        binding.aboutWaonServiceText.setOnClickListener {
            val webContentsUtil = WebContentsUtil()
            webContentsUtil.transCustomTabs(this, getString(R.string.about_all_waon_service_url))
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // 画面遷移
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home (up) closes the screen, and the super call still runs and its value is
            // returned.
            android.R.id.home -> finish()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun registerWaonCard() {
        val waonPointManager = WaonPointManager()
        // The !! throws if the shared client has not been set yet, so the client must exist before
        // this button is pressed.
        val waonPointClient = waonPointClientManager.waonPointClient!!
        waonPointManager.registarationWaonPointCard(waonPointClient,object : WaonPointManager.WaonLinkedCallback {
            override fun linked() {
                // Posting to the main looper makes the preference write, setResult and finish run
                // on the main thread, whichever thread the callback arrives on.
                val handler = Handler(Looper.getMainLooper())
                handler.post(Runnable {
                    sharedManager.waonLinkStatus = true
                    // マイページから遷移した場合
                    if (fromMyPage) {
                        // RESULT_OK without a data Intent is set only when opened from my page; in
                        // every case the screen then closes.
                        setResult(RESULT_OK)
                    }
                    finish()
                })
            }

            // No action: the screen stays open and the stored link status is left unchanged.
            override fun notLinked() {
            }
        })
    }
}
