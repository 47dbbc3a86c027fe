/*
 * Hosts the terms screen and passes on the result of the login screen its fragment starts. The
 * fragment calls startActivityForResult, which launches through a launcher registered when this
 * activity is constructed. On RESULT_OK with data, the nonce_key and t_login_tkn extras are copied
 * into a new result intent and this activity finishes with RESULT_OK. On RESULT_BACK it only
 * finishes.
 */
package com.seldedex.ma2.custom.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.ActivityMobileTtermsBinding
import com.seldedex.ma2.tools.logging.Plank

class MobileTTermsActivity : AppCompatActivity() {

    companion object {
        /**
         * A result code the launched screen can return; it makes this activity finish without
         * calling setResult, so its caller gets RESULT_CANCELED.
         */
        const val RESULT_BACK = 100

        fun createIntent(context: Context) : Intent {
            return Intent(context, MobileTTermsActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMobileTtermsBinding
    private val activityResultLauncher: ActivityResultLauncher<Intent>

    init {
        // The launcher is registered during construction because registerForActivityResult must be
        // called before the activity reaches STARTED.
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), {
            if (it.resultCode == RESULT_OK) {
                // A RESULT_OK without data leaves this activity open on the terms screen.
                if (it.data != null) {
                    val nonceKey = it.data?.getStringExtra("nonce_key")
                    val tLoginTkn = it.data?.getStringExtra("t_login_tkn")
                    Plank.d("received nonce_key & t_login_tkn")
                    // A new intent carries only these two values onward; a missing extra is
                    // forwarded as null.
                    val data = Intent()
                    data.putExtra("nonce_key", nonceKey)
                    data.putExtra("t_login_tkn", tLoginTkn)
                    setResult(RESULT_OK, data)
                    finish()
                }
            } else {
                if (it.resultCode == RESULT_BACK) {
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_tterms)

        supportFragmentManager.beginTransaction().apply {
            replace(binding.fragmentMobileTTermsContainer.id, MobileTTermsFragment())
            commit()
        }
    }

    /**
     * This is not an override but a public entry for MobileTTermsFragment, which casts its host to
     * this class to start the login screen.
     */
    fun startActivityForResult(intent : Intent) {
        activityResultLauncher.launch(intent)
    }
}
