/*
 * Shows the terms text for linking a LINE account and starts the LINE SDK login when the bottom
 * button is tapped. The login result goes to the view model, and the outcome comes back through
 * three flows: a profile, a failure-message flag and a login-failure flag. Each outcome swaps this
 * fragment in line_link_content_view for a success or failed screen, or shows a blocking dialog.
 * The view binding lives only between onCreateView and onDestroyView, and the flow collectors are
 * tied to the view lifecycle.
 */
package com.seldedex.ma2.custom.view.line

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.linecorp.linesdk.Scope
import com.seldedex.ma2.R
import com.seldedex.ma2.custom.viewModel.LineLinkTermViewModel
import com.seldedex.ma2.databinding.FragmentLineLinkTermBinding
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class LineLinkTermFragment : Fragment(R.layout.fragment_line_link_term) {
    private var _binding: FragmentLineLinkTermBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val binding get() = _binding!!

    /**
     * Created lazily on first access and scoped to this fragment. The factory receives the
     * application and the same channel id string that the login intent uses.
     */
    internal val viewModel: LineLinkTermViewModel by viewModels {
        LineLinkTermViewModel.createFactory(
            requireActivity().application,
            getString(R.string.line_walcia_channel_id)
        )
    }

    /**
     * Registered while the fragment is being constructed, which the Activity Result API requires.
     * The result code and data go to processLoginIntent, and its outcome comes back only through
     * the flows collected in observeViewModel.
     */
    private val loginResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            viewModel.processLoginIntent(activityResult.resultCode, activityResult.data)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout id given to the constructor goes unused, because this override inflates the
        // binding itself without calling super.
        _binding = FragmentLineLinkTermBinding.inflate(inflater, container, false)
        binding.apply {
            imageBottomButton.setOnClickListener {
                // Asks for the PROFILE and OPENID_CONNECT scopes.
                val loginIntent = viewModel.createLoginIntent(
                    requireContext(),
                    getString(R.string.line_walcia_channel_id),
                    listOf(Scope.PROFILE, Scope.OPENID_CONNECT)
                )
                loginResultLauncher.launch(loginIntent)
            }
            // Goes to LineLinkLPFragment with a back-stack entry, so system back returns to this
            // terms screen.
            imgBtnBack.setOnClickListener {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.line_link_content_view, LineLinkLPFragment())
                    .addToBackStack("LineLinkLP")
                    .commit()
            }
            lineLinkTermText.text =
                viewModel.fileText(TERMS_OF_USE_LINE_LINK_ASSETS_FILE_NAME, lineLinkTermText.context)
        }
        // Runs after the binding is set, because the collectors replace fragments and use this
        // view's lifecycle.
        observeViewModel()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    /**
     * Collectors run only while the view is at least STARTED. They are cancelled below that state
     * and restarted on return, and every new collection starts over.
     */
    private fun observeViewModel() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                // The drop applies to each new collection, so a value the flow delivers first on a
                // restart does not navigate again.
                viewModel.userProfileFlow
                    .drop(1) // 初期値を捨てる
                    .collect { profile ->
                        if (profile != null) {
                            parentFragmentManager.beginTransaction()
                                .replace(
                                    R.id.line_link_content_view,
                                    LineLinkSuccessFragment()
                                )
                                .addToBackStack("LineLinkSuccess")
                                .commit()
                        } else {
                            // LineIdでプロファイル情報の取得に失敗した場合
                            parentFragmentManager.beginTransaction()
                                .replace(
                                    R.id.line_link_content_view,
                                    LineLinkFailedFragment()
                                )
                                .addToBackStack("LineLinkFailed")
                                .commit()
                        }
                    }
            }
            launch {
                // Collected without drop, so a true value delivered on a new collection shows the
                // dialog again.
                viewModel.hasFailedMsgFlow
                    .collect { hasFailed ->
                        if (hasFailed) {
                            AlertDialog.Builder(requireContext())
                                .setTitle(R.string.ma2_app_restricted_error_dialog_title)
                                .setMessage(R.string.line_link_failed_dialog_message)
                                .setPositiveButton(R.string.ma2_app_unavailable_error_dialog_button) { dialog, _ ->
                                    dialog.dismiss()
                                    // Reports the dismissal so the view model can update its flag.
                                    // The dialog cannot be cancelled, so this button is its only
                                    // exit.
                                    viewModel.dismissPopup()
                                }
                                .setCancelable(false)
                                .show()
                        }
                    }
            }
            launch {
                // This is a separate path from a null profile, but both lead to
                // LineLinkFailedFragment.
                viewModel.loginFailedFlow
                    .collect { isFailed ->
                        if (isFailed) {
                            // LineIdでログイン失敗
                            parentFragmentManager.beginTransaction()
                                .replace(
                                    R.id.line_link_content_view,
                                    LineLinkFailedFragment()
                                )
                                .addToBackStack("LineLinkFailed")
                                .commit()
                        }
                    }
            }
        }
    }

    companion object {
        private const val TERMS_OF_USE_LINE_LINK_ASSETS_FILE_NAME = "line_id_terms.txt"
        @JvmStatic
        fun newInstance(): LineLinkTermFragment {
            return LineLinkTermFragment()
        }
    }
}
