/*
 * Shows the T-card screen: the activity inflates its data-bound layout and puts a new
 * MobileTCardFragment into the layout's container. Other screens get the launch intent from the
 * companion factory.
 */
package com.seldedex.ma2.custom.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ActivityMobileTcardBinding

class MobileTCardActivity : AppCompatActivity() {

    companion object {
        /**
         * Returns an explicit intent for this activity with no extras set.
         */
        fun createIntent(context: Context) : Intent {
            return Intent(context, MobileTCardActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMobileTcardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_tcard)

        supportFragmentManager.beginTransaction().apply {
            // Replace removes any fragment already in the container, so a fragment restored after
            // recreation is swapped out and only one instance remains.
            replace(binding.fragmentMobileTCardContainer.id, MobileTCardFragment())
            commit()
        }
    }
}
