/*
 * Shows the screen reached after LINE linking and drives the follow-up steps from view-model
 * flows. On view creation it wires the two buttons, asks the view model to set up attribute
 * updating, and starts collectors tied to the view lifecycle. A finished attribute update triggers
 * a profile fetch. A non-null profile completes registration, and a null one shows a failure
 * popup. Failure and cancel flags open non-cancelable dialogs whose button calls dismissPopup.
 */
package com.seldedex.ma2.custom.view.line

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.viewModel.LineLinkSuccessViewModel
import com.seldedex.ma2.databinding.FragmentLineLinkSuccessBinding
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class LineLinkSuccessFragment : Fragment(R.layout.fragment_line_link_success) {
    private var _binding: FragmentLineLinkSuccessBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it is only used while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access, which needs an attached activity; the channel id comes from
     * string resources.
     */
    internal val viewModel: LineLinkSuccessViewModel by viewModels {
        LineLinkSuccessViewModel.createFactory(
            application = requireActivity().application,
            channelId = getString(R.string.line_walcia_channel_id)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLineLinkSuccessBinding.inflate(inflater, container, false)

        binding.imageBackToApp.setOnClickListener {
            activity?.finish()
        }

        binding.textCancel.setOnClickListener {
            viewModel.logout()
        }

        // 設定済の属性更新を確認する
        viewModel.setupUserAttributeUpdater()

        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be collected while the fragment instance
        // lives on.
        _binding = null
    }

    /**
     * repeatOnLifecycle cancels the inner collectors on STOP and relaunches them on each return to
     * STARTED.
     */
    private fun observeViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.apply {

                // ユーザ属性更新完了後の処理
                launch {
                    // 最初の通知は除去
                    completeUserAttributeUpdaterFlow.drop(1).collect {
                        // ユーザプロファイルを更新する
                        if (it) {
                            // The first value is skipped on every relaunch, so a true already held
                            // when collection restarts does not fetch again.
                            fetchAndUpdateUserProfile()
                        }
                    }
                }

                // ユーザプロファイル取得後の処理
                launch {
                    // 最初の通知は除去
                    userProfileFlow.drop(1).collect { resp ->
                        //LINE連携後のユーザプロファイルの取得結果で処理を分岐
                        if (resp != null) {
                            // A null profile counts as a failed link.
                            registerSuccess()
                        } else {
                            showFailedPopup()
                        }
                    }
                }

                // LINE連携失敗メッセージ
                launch {
                    // Nothing is dropped here, so a true value present when collection starts or
                    // restarts opens the dialog.
                    hasFailedMsgFlow.collect {
                        if (it) {
                            //エラーメッセージ表示
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                                .setMessage(R.string.line_link_failed_dialog_message)
                                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                                    dialog.dismiss()
                                    // The dialog cannot be cancelled, so this button is the only
                                    // path that reaches dismissPopup.
                                    viewModel.dismissPopup()
                                }.setCancelable(false).show()
                        }
                    }
                }

                // LINE連携キャンセルメッセージ
                launch {
                    hasCanceledLinkMsgFlow.collect {
                        if (it) {
                            //キャンセルメッセージ表示
                            AlertDialog.Builder(requireContext())
                                .setTitle("")
                                .setMessage(R.string.line_link_canceled_dialog_message)
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                    // Replacing the content and adding the transaction to the back
                                    // stack under "LineLinkLP" lets Back return to this fragment.
                                    viewModel.dismissPopup()

                                    //LINE連携画面LPへロールバック
                                    parentFragmentManager.beginTransaction()
                                        .replace(
                                            R.id.line_link_content_view,
                                            LineLinkLPFragment()
                                        )
                                        .addToBackStack("LineLinkLP")
                                        .commit()
                                }.setCancelable(false).show()
                        }
                    }
                }

            }
        }
    }

    /**
     * Takes no arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance(): LineLinkSuccessFragment = LineLinkSuccessFragment()
    }
}
