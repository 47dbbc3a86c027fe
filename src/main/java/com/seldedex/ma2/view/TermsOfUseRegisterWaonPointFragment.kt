/*
 * Shows terms-of-use text read from an asset file and offers two actions: opening WAON card
 * registration or card info, and checking the member link. The agree action runs in a coroutine.
 * It gets a reference number, checks the link through ConfirmWelciaMemberLinkManager, records the
 * result in WelciaSharedManager and sets a beacon custom parameter. When both IDs are known it
 * calls the ID-link update API, which either replaces this fragment with a success screen or shows
 * an error dialog. The binding is valid only between onCreateView and onDestroyView, and the
 * companion builds intents for TermsOfUseActivity carrying an onboarding flag.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.ConfirmWelciaMemberLinkManager
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.databinding.FragmentTermsOfUseRegisterWaonPointBinding
import com.seldedex.ma2.tools.logging.Plank
import jp.co.bradavio.AIBeaconSDK.AIBeaconManager
import kotlinx.coroutines.launch

class TermsOfUseRegisterWaonPointFragment : Fragment(R.layout.fragment_terms_of_use_register_waon_point) {
    private var _binding: FragmentTermsOfUseRegisterWaonPointBinding? = null
    /**
     * Throws if read while _binding is null (before onCreateView or after onDestroyView), so code
     * that can run late checks _binding first.
     */
    private val binding get() = _binding!!

    private lateinit var waonPointClientManager: WaonPointClientManager

    private lateinit var sharedManager: WelciaSharedManager
    /**
     * Key of the beacon custom parameter that holds the member ID; it is set to the ID when one is
     * known and to an empty value otherwise.
     */
    private val AIBEACON_CUSTOM_PARAM_KEY_USER_ID = "UserID"


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        sharedManager = WelciaSharedManager(requireContext())
        // Resets this stored flag every time the view is created, including when returning from
        // the back stack.
        sharedManager.triggerOfRegistered = false
        // WaonPointClientManager is used without a constructor call, so the object itself is
        // stored and its waonPointClient is read only when a button is clicked.
        waonPointClientManager = WaonPointClientManager

        _binding = FragmentTermsOfUseRegisterWaonPointBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (_binding == null) {
            return
        }
        // Reads the whole asset on the calling (main) thread; use closes the reader even if
        // reading fails.
        binding.termsOfUseTextView.text = binding.termsOfUseTextView.context.assets.open(TERMS_OF_USE_ASSETS_FILE_NAME).bufferedReader().use { it.readText()
        }

        // The confirm button opens card info or registration; the agree button checks the member
        // link.
        binding.btnConfirm.setOnClickListener { confirmRegisterCard() }
        binding.btnAgreeToTerms.setOnClickListener { confirmWelciaMemberConnect() }
        // Back-key handling depends on the view taking focus, which overrideOnBackPressed
        // arranges.
        overrideOnBackPressed(view)
    }

    //会員連携状態を確認し、連携済みならIDリンク連携情報更新APIを呼び出す
    private fun confirmWelciaMemberConnect() {
        // lifecycleScope follows the fragment's lifecycle, not the view's, so binding can still be
        // touched after onDestroyView if the suspend call outlasts the view.
        lifecycleScope.launch {
            val apiParamUtil = ApiParamUtil()
            val referenceNumber = apiParamUtil.getReferenceNumber(requireActivity())
            // With no reference number only the error dialog appears; the progress overlay has not
            // been shown yet, so nothing needs hiding.
            if (referenceNumber == null) {
                requireActivity().showReferenceNumberErrorDialog()
                return@launch
            }
            binding.progressLayout.visibility = View.VISIBLE
            val manager = ConfirmWelciaMemberLinkManager()
            // sp may be null, as the later sp?.kyotsu_id shows; isLinkedWelciaMember decides from
            // it whether the member is linked.
            val sp = manager.confirmWelciaMemberLink(requireActivity(), referenceNumber)
            if (!manager.isLinkedWelciaMember(sp)) {
                requireActivity().runOnUiThread { binding.progressLayout.visibility = View.GONE }
                // Records the unlinked state and sets the beacon user ID to an empty value, then
                // stops without calling the update API.
                sharedManager.welciaLinkStatus = false
                AIBeaconManager.sharedInstance().setCustomParameter(AIBEACON_CUSTOM_PARAM_KEY_USER_ID, "")
                Plank.d(
                        "AIBeaconManager",
                        "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = "
                )
                return@launch
            } else {
                requireActivity().runOnUiThread { binding.progressLayout.visibility = View.GONE }
                sharedManager.welciaLinkStatus = true
                val welciaId = sp?.kyotsu_id
                val waonId = WaonPointManager().getSDKWaonId(requireContext(), referenceNumber)
                // Link status is already stored as true, but the update API runs only when both
                // the member ID and the SDK WAON ID are non-null.
                if (welciaId != null && waonId != null) {
                    callIdLinkingInformationUpdateAPI(welciaId, waonId)
                }
                // The beacon parameter is set whether or not the update API was called.
                if (welciaId != null) {
                    AIBeaconManager.sharedInstance().setCustomParameter(
                            AIBEACON_CUSTOM_PARAM_KEY_USER_ID,
                            welciaId
                    )
                    Plank.d(
                            "AIBeaconManager",
                            "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = $welciaId"
                    )
                } else {
                    AIBeaconManager.sharedInstance().setCustomParameter(
                            AIBEACON_CUSTOM_PARAM_KEY_USER_ID,
                            ""
                    )
                    Plank.d(
                            "AIBeaconManager",
                            "setCustomParameter $AIBEACON_CUSTOM_PARAM_KEY_USER_ID param = "
                    )
                }
            }
        }
    }

    private fun confirmRegisterCard() {
        val waonLinkStatus = sharedManager.waonLinkStatus
        // A stored link flag selects card info; otherwise WaonRegisterActivity starts a new
        // registration.
        if (waonLinkStatus) {
            showWaonMemberCardInfo()
        } else {
            val intent = Intent(requireActivity(), WaonRegisterActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showWaonMemberCardInfo() {
        // Does nothing when no client exists yet, so the click has no visible effect.
        val waonPointClient = waonPointClientManager.waonPointClient ?: return
        val waonPointManager = WaonPointManager()
        waonPointManager.showWaonMemberCardInfo(
                waonPointClient,
                object : WaonPointManager.WaonLinkedCallback {
                    // A linked result changes nothing; only notLinked clears the stored flag, so a
                    // stale true is corrected the next time card info is requested.
                    override fun linked() {
                    }

                    override fun notLinked() {
                        sharedManager.waonLinkStatus = false
                    }

                }
        )
    }


    //IDリンク連携情報更新APIを呼び出す
    private fun callIdLinkingInformationUpdateAPI(welciaId: String, waonId: String) {
        if (_binding == null) {
            return
        }
        binding.progressLayout.visibility = View.VISIBLE
        // The first lambda handles a response and the second handles an exception; both hide the
        // progress overlay on the UI thread before doing anything else.
        IKarteManager.execIdLinkingInformationUpdateAPI(
                requireContext(),
                welciaId,
                waonId,
                {
                    requireActivity().runOnUiThread { binding.progressLayout.visibility = View.GONE }
                    // Only status code "N0000" counts as success. Any other code just hides
                    // progress and leaves the stored link flag and the screen as they were.
                    if (it.gStCd == "N0000") {
                        sharedManager.waonWelciaLinkStatus = true
                        // replace uses this fragment's own id, which for a fragment added to a
                        // container is that container's id, so the success screen takes this one's
                        // place and Back returns here.
                        parentFragmentManager.beginTransaction()
                                .replace(id, IdLinkUpdateSuccessFragment())
                                .addToBackStack("success")
                                .commit()
                    }
                },
                {
                    requireActivity().runOnUiThread { binding.progressLayout.visibility = View.GONE }
                    sharedManager.waonWelciaLinkStatus = false
                    // The dialogs are shown from a coroutine in the fragment's lifecycle scope
                    // rather than directly inside the failure callback.
                    lifecycleScope.launch {
                        // needRetry chooses between a two-button dialog and a single close dialog.
                        // In the two-button dialog the first listener only dismisses it, and the
                        // second replaces this screen with MyPageFragment.
                        if (IKarteManager.needRetry(exception = it)) {
                            val dialogUtil = DialogUtil()
                            dialogUtil.showRetryCloseButtonDialog(
                                    requireActivity(),
                                    IKarteManager.getErrorDialogText(
                                            requireContext(),
                                            exception = it
                                    ),
                                    { dialog, _ ->
                                        dialog.dismiss()
                                    },
                                    { _, _ ->
                                        parentFragmentManager.beginTransaction()
                                                .replace(id, MyPageFragment())
                                                .addToBackStack("myPage")
                                                .commit()
                                    }
                            )
                        } else {
                            val dialogUtil = DialogUtil()
                            // Closing this dialog always navigates to MyPageFragment and adds it
                            // to the back stack.
                            dialogUtil.showCloseButtonDialog(requireActivity(), IKarteManager.getErrorDialogText(requireContext(), exception = it)
                            ) { _, _ ->
                                parentFragmentManager.beginTransaction()
                                        .replace(id, MyPageFragment())
                                        .addToBackStack("myPage")
                                        .commit()
                            }
                        }
                    }
                }
        )
    }

    private fun overrideOnBackPressed(view: View) {
        // Key events reach a view only while it has focus, so the root view is made focusable and
        // focused first.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        view.setOnKeyListener { _,
                                keyCode,
                                event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    parentFragmentManager.popBackStack()
                    return@setOnKeyListener true
                }
            }
            // Returning false lets other keys, and the back key's ACTION_UP, be handled normally.
            false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding on to a destroyed view hierarchy.
        _binding = null
    }

    companion object {
        private const val TERMS_OF_USE_ASSETS_FILE_NAME = "terms_of_use_register_waon_point.txt"
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"

        /**
         * Both builders target TermsOfUseActivity and differ only in the boolean extra under
         * EXTRA_IS_ONBOARDING.
         */
        fun createOnboardingIntent(context: Context): Intent {
            val i = Intent(context, TermsOfUseActivity::class.java)
            i.putExtra(EXTRA_IS_ONBOARDING, true)
            return i
        }

        fun createIntent(context: Context): Intent {
            val i = Intent(context, TermsOfUseActivity::class.java)
            i.putExtra(EXTRA_IS_ONBOARDING, false)
            return i
        }
    }
}
