/*
 * Shows terms text read from an assets file and, when the user accepts, opens the login web view.
 * It also opens the web view at once when the host intent's flag extra is true. startLoginTCard
 * builds POST data from an id string and two strings encrypted by WelciaCrypto, then gets a web
 * view intent from WebContentsUtil. It hands that intent to the host MobileTTermsActivity, which
 * receives the result. The host must therefore be a MobileTTermsActivity, and the toolbar setup
 * also needs it to be an AppCompatActivity.
 */
package com.seldedex.ma2.custom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.custom.common.WelciaCrypto
import com.seldedex.ma2.databinding.FragmentMobileTTermsBinding
import kotlin.text.Charsets

class MobileTTermsFragment : Fragment(R.layout.fragment_mobile_t_terms) {

    companion object {
        @JvmStatic
        fun newInstance() = MobileTTermsFragment()
    }

    private var _binding : FragmentMobileTTermsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it at any other time throws
     * NullPointerException.
     */
    private val binding : FragmentMobileTTermsBinding get() = _binding!!

    private val TERMS_OF_CCC_ASSETS_FILE_NAME = "terms_of_ccc.txt"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMobileTTermsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // If the launching intent carries this flag, login starts straight away without waiting
        // for the accept button.
        if (requireActivity().intent.getBooleanExtra("extr_key_trans_t_login", false)) {
            startLoginTCard()
        }

        binding.mobilettermsAcceptButton.setOnClickListener(View.OnClickListener {
            startLoginTCard()
        })

        // The use call closes the reader after readText. If the context, the stream or the reader
        // is null, the chain yields null and the text view shows nothing.
        context?.assets?.open(TERMS_OF_CCC_ASSETS_FILE_NAME)?.reader(Charsets.UTF_8).use { it?.readText() }.also {
            binding.mobilettermsText.text = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is destroyed; after this, the binding getter
        // throws.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The up arrow finishes the host activity without a result, so the flow ends as
            // RESULT_CANCELED.
            android.R.id.home -> activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ツールバーの設定
     */
    private fun setupToolbar() {
        binding.toolbar.apply {
            title = ""

            val activity = this@MobileTTermsFragment.activity as AppCompatActivity
            activity.setSupportActionBar(this)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setDisplayShowHomeEnabled(true)

            val upArrow = navigationIcon
            // Tints whatever navigation icon setDisplayHomeAsUpEnabled installed; when there is no
            // icon, nothing is tinted.
            upArrow?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
            setHasOptionsMenu(true)
        }
    }

    private fun startLoginTCard() {
        // Tカードログイン用文字列のパラメータ設定
        val netCustomerId = getString(R.string.net_alliance_id)

        val cryptoUtil = WelciaCrypto()

        // Encrypts the finish identifier with the key and IV string resources; the flag passed to
        // encrypt is true here and for sBack.
        val s = getString(R.string.t_card_api_cipher_key).let { key ->
            getString(R.string.t_card_api_iv_parameter).let { iv ->
                getString(R.string.id_t_login_finished).let { pass ->
                    cryptoUtil.encrypt(key, iv, pass, true)
                }
            }
        }
        val backCryptoUtil = WelciaCrypto()
        // Encrypts the back identifier in the same way, with the same key and IV.
        val sBack = getString(R.string.t_card_api_cipher_key).let { key ->
            getString(R.string.t_card_api_iv_parameter).let { iv ->
                getString(R.string.id_t_login_back).let { pass ->
                    backCryptoUtil.encrypt(key, iv, pass, true)
                }
            }
        }

        // T-SITEログインURL
        val tSiteUrl = getString(R.string.api_tsite_base_url) + "auth/STKIp1121001.do"

        // PostData
        val postData = "net_id=" + netCustomerId + "&s=" + s + "&s_back=" + sBack


        val util = WebContentsUtil()
        // The URL, an empty string and the body are passed on. The body has the form
        // net_id=<id>&s=<s>&s_back=<sBack>, built by plain concatenation.
        val intent = util.getTSiteWebViewIntent(requireActivity(), tSiteUrl, "", postData, true)

        // Throws ClassCastException if this fragment is hosted by any other activity.
        val activity = this.activity as MobileTTermsActivity
        activity.startActivityForResult(intent)
    }
}
