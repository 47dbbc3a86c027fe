/*
 * Shows the FAQ screen by inflating a data-bound layout and placing a new FaqFragment in its
 * container; createIntent builds the intent that other screens use to open it.
 */
package com.seldedex.ma2.custom.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ActivityFaqBinding

class FaqActivity : AppCompatActivity() {
    private lateinit var binding: ActivityFaqBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before the transaction, since the container id is read from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_faq)
        supportFragmentManager.beginTransaction().apply {
            replace(binding.fragmentFaqContainer.id, FaqFragment())
        }.commit()
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, FaqActivity::class.java)
    }
}
