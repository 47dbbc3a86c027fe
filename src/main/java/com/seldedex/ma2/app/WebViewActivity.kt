/*
 * Hosts a WebViewFragment in the container of its view-bound layout. The factory intent carries no
 * extras, and the fragment is given no arguments here.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.databinding.ActivityWebViewBinding
import com.seldedex.ma2.view.WebViewFragment

/**
 * 汎用WebViewを表示するActivity.
 */
class WebViewActivity : AppCompatActivity() {
    companion object {
        /**
         * Intentを生成します.
         *
         * @return 遷移先のIntent
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, WebViewActivity::class.java)
        }
    }

    private lateinit var binding: ActivityWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = WebViewFragment()
        // replace runs on every onCreate, recreation included. It removes any fragment the manager
        // restored in that container and puts a new one in its place.
        fragmentTransaction.replace(binding.fragmentWebViewContainer.id, fragment)
        fragmentTransaction.commit()
    }
}
