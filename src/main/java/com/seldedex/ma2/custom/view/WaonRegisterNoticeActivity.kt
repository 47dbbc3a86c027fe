/*
 * Links an existing card by running WaonPointManager.authenticate with the shared client and, on
 * success, records the link in WelciaSharedManager. The notification and my-page flags from the
 * launching intent choose where control goes next. It either returns to the caller with a result
 * or goes to MainActivity with extras describing how the flow ended. The back text and the up
 * button only close the screen.
 */
package com.seldedex.ma2.custom.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.databinding.ActivityWaonRegisterNoticeBinding

class WaonRegisterNoticeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWaonRegisterNoticeBinding
    private var fromNotification: Boolean = false
    private var fromMyPage: Boolean = false
    private lateinit var sharedManager: WelciaSharedManager
    private lateinit var waonPointClientManager: WaonPointClientManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWaonRegisterNoticeBinding.inflate(layoutInflater)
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
        waonPointClientManager = WaonPointClientManager

        binding.waonRegisterButton.setOnClickListener {
            startWaonCardConnect()
        }

        binding.waonBackText.setOnClickListener {
            finish()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // 画面遷移
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startWaonCardConnect() {
        val waonPointManager = WaonPointManager()
        // The !! throws if the shared client is still null when the register button is pressed.
        val waonPointClient = waonPointClientManager.waonPointClient!!
        waonPointManager.authenticate(waonPointClient,object : WaonPointManager.WaonLinkedCallback {
            override fun linked() {
                val handler = Handler(Looper.getMainLooper())
                // Runs on the main thread, so the status write and the navigation below happen
                // there whatever thread the callback uses.
                handler.post(Runnable {
                    sharedManager.waonLinkStatus = true
                    // マイページから遷移した場合
                    if (fromMyPage) {
                        // The empty Intent makes result.data non-null, which
                        // WaonRegisterActivity's launcher requires before it forwards this result
                        // and closes as well.
                        setResult(RESULT_OK, Intent())
                        finish()
                    } else {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        // If MainActivity already exists in the task, CLEAR_TOP removes the
                        // activities above it, including this screen. This branch never calls
                        // finish itself.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // The auth-return extra is the negation of fromNotification: false when
                        // reached from a notification, true otherwise.
                        if (fromNotification) {
                            intent.putExtra("INTENT_IS_WAON_POINT_AUTH_RETURN", false)
                        } else {
                            intent.putExtra("INTENT_IS_WAON_POINT_AUTH_RETURN", true)
                        }
                        intent.putExtra("FLAG_WAON_REGISTER_SUCCESS", true)
                        startActivity(intent)
                    }
                })
            }

            // No action on failure: the screen stays open and the stored link status is untouched.
            override fun notLinked() {
            }
        })
    }
}
