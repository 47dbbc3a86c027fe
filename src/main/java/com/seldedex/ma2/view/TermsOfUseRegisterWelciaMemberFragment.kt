/*
 * Shows a terms screen whose texts come from asset files through the view model, with three
 * sections that fold open and shut, and an agree button that is enabled only while the checkbox is
 * checked. Tapping agree starts a chain of callbacks: updateTWaonConnect runs unless registration
 * can be skipped, then confirmWelciaMemberConnect, then callIdLinkingInformationUpdateAPI, and
 * success replaces this fragment with IdLinkUpdateSuccessTWaonFragment. The view model is taken
 * from the activity, so its sharedManager link flags are seen by other fragments of that activity.
 * Each step shows progressLayout, and each callback hides it again.
 */
package com.seldedex.ma2.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.IKarteManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import com.seldedex.ma2.custom.view.WaonRegisterActivity
import com.seldedex.ma2.databinding.FragmentTermsOfUseRegisterWelciaMemberBinding
import com.seldedex.ma2.viewModel.TermsOfUseRegisterWelciaMemberViewModel
import kotlinx.coroutines.launch

/**
 * binding and viewModel are lateinit and first set in onCreateView, so every listener and helper
 * below relies on onCreateView having run first.
 */
class TermsOfUseRegisterWelciaMemberFragment : Fragment() {
    private lateinit var binding: FragmentTermsOfUseRegisterWelciaMemberBinding
    private lateinit var viewModel: TermsOfUseRegisterWelciaMemberViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTermsOfUseRegisterWelciaMemberBinding.inflate(inflater, container, false)
        // Taking the provider from requireActivity() scopes the view model to the activity, so it
        // outlives this fragment when it is replaced and is shared with other fragments that do
        // the same.
        viewModel = ViewModelProvider(requireActivity()).get(TermsOfUseRegisterWelciaMemberViewModel::class.java)
        // 約款表示
        binding.termsOfUseTextView.text =
            viewModel.fileText(TERMS_OF_USE_ASSETS_FILE_NAME, binding.termsOfUseTextView.context)

        // カード読み込みボタン
        binding.btnConfirm.setOnClickListener {
            // The card button goes to confirmRegisterCard, which either shows the card already
            // linked or opens registration.
            confirmRegisterCard()
        }

        // WELCIA 会員規約に同意する & 連携設定画面へ
        binding.btnAgreeToTerms.setOnClickListener {
            acceptWelciaMemberTWaonConnect()
        }

        // 約款に同意する のチェックボックス
        binding.termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val alpha =
                if (isChecked) AGREE_BTN_ENABLE_ALPHA else AGREE_BTN_NOT_ENABLE_ALPHA
            // Enabled state and alpha follow the checkbox: checked gives an enabled button at 1.0,
            // and unchecked gives a disabled one at 0.6.
            binding.btnAgreeToTerms.isEnabled = isChecked
            binding.btnAgreeToTerms.alpha = alpha
        }
        // The listener fires only on a change, so the initial disabled look is set here by hand,
        // and the button stays at 0.6 until the first check.
        binding.btnAgreeToTerms.alpha = AGREE_BTN_NOT_ENABLE_ALPHA
        binding.btnAgreeToTerms.isEnabled = false

        // 規約等表示
        binding.txtTermsWelcia.text =
            viewModel.fileText(TERMS_OF_USE_WELCIA_ASSETS_FILE_NAME, binding.txtTermsWelcia.context)

        // Each section toggles on GONE: a hidden text is shown with an up arrow, and any other
        // visibility is set to GONE with a down arrow.
        binding.viewTermsWelcia.setOnClickListener {
            if (binding.txtTermsWelcia.visibility == View.GONE) {
                binding.icExpandWelcia.background = context?.getDrawable(R.drawable.up_arrow)
                binding.txtTermsWelcia.visibility = View.VISIBLE
            } else {
                binding.icExpandWelcia.background = context?.getDrawable(R.drawable.down_arrow)
                binding.txtTermsWelcia.visibility = View.GONE
            }
        }

        binding.txtTermsTcard.text =
            viewModel.fileText(TERMS_OF_USE_TCARD_ASSETS_FILE_NAME, binding.txtTermsTcard.context)
        // Same fold toggle as above, for the T card terms text.
        binding.viewTermsTcard.setOnClickListener {
            if (binding.txtTermsTcard.visibility == View.GONE) {
                binding.icExpandTcard.background = context?.getDrawable(R.drawable.up_arrow)
                binding.txtTermsTcard.visibility = View.VISIBLE
            } else {
                binding.icExpandTcard.background = context?.getDrawable(R.drawable.down_arrow)
                binding.txtTermsTcard.visibility = View.GONE
            }
        }

        binding.txtTermsWaon.text =
            viewModel.fileText(TERMS_OF_USE_WAON_ASSETS_FILE_NAME, binding.txtTermsWaon.context)
        // Same fold toggle as above, for the WAON terms text.
        binding.viewTermsWaon.setOnClickListener {
            if (binding.txtTermsWaon.visibility == View.GONE) {
                binding.icExpandWaon.background = context?.getDrawable(R.drawable.up_arrow)
                binding.txtTermsWaon.visibility = View.VISIBLE
            } else {
                binding.icExpandWaon.background = context?.getDrawable(R.drawable.down_arrow)
                binding.txtTermsWaon.visibility = View.GONE
            }
        }
        // viewModelの設定
        viewModel.setManager(requireContext())

        // The lambda runs only on failure and shows the reference-number error dialog; the masked
        // number itself arrives later through tcardNoMaskString, which bindViewModel observes.
        viewModel.fetchTcardNumber(requireActivity()) {
            requireActivity().showReferenceNumberErrorDialog()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key listener and the LiveData observer are attached here, once the view exists
        // and viewLifecycleOwner is available.
        overrideOnBackPressed(view)
        bindViewModel()
    }

    /**
     * 「連携設定へ」 ボタンがタップされたときのアクション
     */
    private fun acceptWelciaMemberTWaonConnect() {
        // When registration can be skipped, the member-info check starts here at once, and the
        // T-WAON update below does not run.
        if (viewModel.isSkipWelciaMemberRegist) {
            confirmWelciaMemberConnect() // ヴェルシア会員連携済みの場合は会員情報確認API実行
            return
        }
        // Launched in lifecycleScope, so the coroutine is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            binding.progressLayout.visibility = View.VISIBLE
            // The first callback gets a code: an empty string means success and moves on to the
            // member check, while a non-empty code is shown as the dialog text itself. On success
            // the overlay stays up, because the next step shows it again.
            viewModel.updateTWaonConnect(
                requireActivity(),
                { code ->
                    if (code.isEmpty()) {
                        // 正常の場合会員情報確認API実行
                        confirmWelciaMemberConnect()
                    } else {
                        // Only hiding the overlay is posted to the UI thread; the dialog call that
                        // follows is made where the callback runs.
                        requireActivity().runOnUiThread {
                            binding.progressLayout.visibility = View.GONE
                        }
                        DialogUtil().showCloseButtonDialog(requireActivity(), code) { _, _ -> }
                    }
                },
                { errorMessage ->
                    requireActivity().runOnUiThread {
                        binding.progressLayout.visibility = View.GONE
                    }
                    DialogUtil().showCloseButtonDialog(
                        requireActivity(),
                        errorMessage
                    ) { _, _ -> }
                })
        }
    }

    /**
     * 会員情報確認APIを実行
     */
    private fun confirmWelciaMemberConnect() {
        // Reached either from the skip branch or after a successful T-WAON update; the overlay is
        // shown again in both cases.
        lifecycleScope.launch {
            binding.progressLayout.visibility = View.VISIBLE
            viewModel.confirmWelciaMemberConnect(
                requireActivity(),
                requireContext(),
                { welciaId, waonId ->
                    requireActivity().runOnUiThread {
                        binding.progressLayout.visibility = View.GONE
                    }
                    // If either id is null, the overlay is hidden and the flow ends here without a
                    // dialog or navigation.
                    if (welciaId != null && waonId != null) {
                        // アイカルテ ID 連携情報更新API 実行
                        callIdLinkingInformationUpdateAPI(welciaId, waonId)
                    }
                },
                {
                    requireActivity().runOnUiThread {
                        binding.progressLayout.visibility = View.GONE
                    }
                    requireActivity().showReferenceNumberErrorDialog()
                })
        }
    }

    /**
     * アイカルテ ID 連携情報更新api実行
     * @param welciaId ヴェルシア会員番号（welcia_id）
     * @param waonId 連携対象会員番号（waon_id）
     */
    private fun callIdLinkingInformationUpdateAPI(
        welciaId: String,
        waonId: String
    ) {
        // There is no coroutine here, because this runs inside the member-check callback and the
        // view model call takes plain callbacks.
        binding.progressLayout.visibility = View.VISIBLE
        viewModel.execIKarteIdLinkingInformationUpdate(
            requireActivity(),
            welciaId,
            waonId,
            {
                requireActivity().runOnUiThread {
                    binding.progressLayout.visibility = View.GONE
                }
                // Only the status code "N0000" counts as success; any other code just hides the
                // overlay and leaves the screen as it is.
                if (it.gStCd == "N0000") {
                    // The flag is set before navigating, so the success fragment and later screens
                    // read the linked state from the shared manager.
                    viewModel.sharedManager.waonWelciaLinkStatus = true
                    // id is this fragment's own id, which is its container id when it was added to
                    // a container, so the success fragment takes its place; the "success" back
                    // stack entry lets back return here.
                    parentFragmentManager
                        .beginTransaction()
                        .replace(
                            id,
                            IdLinkUpdateSuccessTWaonFragment()
                        )
                        .addToBackStack("success")
                        .commit()
                }
            },
            {
                requireActivity().runOnUiThread {
                    binding.progressLayout.visibility = View.GONE
                }
                // Any failure clears the shared link flag before a dialog is chosen.
                viewModel.sharedManager.waonWelciaLinkStatus = false

                // The dialog is shown inside a coroutine bound to this fragment's lifecycle.
                lifecycleScope.launch {
                    // needRetry picks the dialog type. With the retry dialog, the first handler
                    // only dismisses it and the second replaces this screen with MyPageFragment;
                    // the close-only dialog goes straight to MyPageFragment.
                    if (IKarteManager.needRetry(exception = it)) {
                        DialogUtil().showRetryCloseButtonDialog(
                            requireActivity(),
                            IKarteManager.getErrorDialogText(requireContext(), exception = it),
                            { dialog: DialogInterface, _: Int -> dialog.dismiss() },
                            { _, _ ->
                                parentFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        id,
                                        MyPageFragment()
                                    )
                                    .addToBackStack("myPage")
                                    .commit()
                            })
                    } else {
                        val errMessage = IKarteManager.getErrorDialogText(requireContext(), exception = it)
                        DialogUtil().showCloseButtonDialog(
                            requireActivity(),
                            errMessage,
                            { _, _ ->
                                parentFragmentManager
                                    .beginTransaction()
                                    .replace(
                                        id,
                                        MyPageFragment()
                                    )
                                    .addToBackStack("myPage")
                                    .commit()
                            })
                    }
                }
            })
    }

    // カード読み込みをタップ
    private fun confirmRegisterCard() {
        // The shared waonLinkStatus flag chooses the path: true shows the linked card info, and
        // false opens WaonRegisterActivity.
        if (viewModel.sharedManager.waonLinkStatus) {
            // 表示の処理
            showWaonMemberCardInfo()
        } else {
            val intent = Intent(requireActivity(), WaonRegisterActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showWaonMemberCardInfo() {
        // With no client available, the method returns silently and nothing is shown.
        val waonPointClient = viewModel.waonPointClientManager.waonPointClient ?: return
        val waonPointManager = WaonPointManager()
        waonPointManager.showWaonMemberCardInfo(
            waonPointClient,
            object : WaonPointManager.WaonLinkedCallback {
                // Clearing the flag sends the next card-button tap to the registration activity
                // instead.
                override fun notLinked() {
                    viewModel.sharedManager.waonLinkStatus = false
                }

                // A linked card needs no change, so this callback is empty.
                override fun linked() {}
            })
    }

    // override BackPressed Action
    private fun overrideOnBackPressed(view: View) {
        // A key listener receives keys only while its view has focus, so the root is made
        // focusable in touch mode and focused first.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.apply {
            setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back pops the parent manager's back stack and consumes only the ACTION_DOWN
                    // event; every other key event, including back ACTION_UP, returns false.
                    parentFragmentManager.popBackStack()
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            })
        }
    }

    // binding viewModel
    private fun bindViewModel() {
        // Observing with viewLifecycleOwner stops the updates when the view is destroyed, even
        // though the view model lives on with the activity.
        viewModel.tcardNoMaskString.observe(viewLifecycleOwner) { numStr ->
            binding.txtTCard.text = numStr
        }
    }

    companion object {
        /**
         * These asset names are handed to viewModel.fileText for the main text and the three
         * folding sections.
         */
        private const val TERMS_OF_USE_ASSETS_FILE_NAME =
            "terms_of_use_register_welcia_member.txt"
        private const val TERMS_OF_USE_WELCIA_ASSETS_FILE_NAME = "welcia_member_terms.txt"
        private const val TERMS_OF_USE_TCARD_ASSETS_FILE_NAME = "tcardw_regist_terms.txt"
        private const val TERMS_OF_USE_WAON_ASSETS_FILE_NAME = "waon_welcia_regist_terms.txt"
        /**
         * Alpha values for the agree button: full when enabled and 0.6 when disabled.
         */
        private const val AGREE_BTN_ENABLE_ALPHA = 1.0F
        private const val AGREE_BTN_NOT_ENABLE_ALPHA = 0.6F
    }
}
