package com.seldedex.ma2.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.ad.ArutanaAdManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.viewModel.TopViewModel
import com.seldedex.ma2.databinding.FragmentTopBinding
import com.seldedex.ma2.model.Payment
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import kotlinx.coroutines.launch

class TopFragment : Fragment(R.layout.fragment_top), NautilusBannerViewActionListener, TopFragmentListener, AIBeaconListener {

    companion object {
        const val EXTRA_KEY_TRANS_T_LOGIN = "extr_key_trans_t_login"

        @JvmStatic
        fun newInstance(): TopFragment = TopFragment()
    }

    private var _binding: FragmentTopBinding? = null

    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"
    private val AIBEACON_CUSTOM_PARAM_KEY_APP_ID = "DAppID"
    private val viewModel: TopViewModel by viewModels {
        TopViewModel.createFactory(requireActivity().application, getString(R.string.line_walcia_channel_id))
    }
    private var paymentMethods: List<Payment>? = null

    /**
     * Throws until onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    // WAON連携時の情報を受け取るためのlauncher
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val nonce = result.data?.getStringExtra("nonce_key")
            val tLoginToken = result.data?.getStringExtra("t_login_tkn")
            // トークンの値そのものはログに出さない
            Plank.d("nonce_key received = ${!nonce.isNullOrEmpty()} & t_login_tkn received = ${!tLoginToken.isNullOrEmpty()}")
            // The result is ignored unless both values are present and non-empty.
            if (!nonce.isNullOrEmpty() && !tLoginToken.isNullOrEmpty()) {
                // Runs in lifecycleScope, so the work is cancelled if the fragment is destroyed.
                lifecycleScope.launch {
                    // The session id is the part before the first colon, e.g. "abc:xyz" gives
                    // "abc"; a token with no colon is used whole.
                    val tLoginSessionId = tLoginToken.split(":")[0]
                    viewModel.updateTLoginSessionId(tLoginSessionId)

                    // A registration error is rethrown and ends the coroutine before the nonce
                    // completion and point fetch run.
                    val err = viewModel.registrationWaon(tLoginToken)
                    if (err != null) throw err

                    try {
                        viewModel.completedWaonAuthentication(nonce).await()
                        waonPointClientManager.getPoint()
                    } finally {
                        // Clears the session id even when completion or the point fetch throws.
                        viewModel.removeTLoginSessionId()
                    }
                }
            }
        }
    }
    private var sharedManager: WelciaSharedManager? = null
    private var arutanaAdManager: ArutanaAdManager? = null

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var waonPointClientManager: WaonPointClientManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arutanaAdManager = ArutanaAdManager(requireActivity(), lifecycle)
    }

    override fun onPause() {
        super.onPause()
        Plank.e("#IAM onPause")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is registered only when the host is MainActivity.
        if (context is MainActivity) {
            context.setTopFragmentListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        Plank.d("#IAM onResume")
        sendShowTopPageEventIfNeeded()

        // onResume can reach here with no view yet, so binding is touched only after inflation.
        if (_binding != null) {
            if (binding.topSwipeRefresh.isRefreshing) binding.topSwipeRefresh.isRefreshing = false

            confirmWaonCardConnect()
        }

        // シニアパスポートの表示設定
        val application = requireActivity().application as? MAApplication
        // Skipped when offline or when the application is not an MAApplication.
        if (application?.isNetworkAvailable() == true) {
            setIsDisplaySeniorPassport()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        sharedManager = WelciaSharedManager(requireContext())
        // Reset every time the view is created.
        sharedManager?.triggerOfRegistered = false

        //WAON相関
        waonPointClientManager = WaonPointClientManager
        waonPointClientManager.initWaonSdk(requireActivity())

        // Inflate the layout for this fragment
        _binding = FragmentTopBinding.inflate(inflater, container, false)

        // The view model is created lazily on first use; the factory needs the fragment attached.
        viewModel.setupUserAttributeUpdater()
        observeViewModel()

        return binding.root
    }

}
