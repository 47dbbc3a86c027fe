/*
 * Landing step of the linking flow. Its bottom button swaps in the terms step within the same
 * container and records the swap on the back stack, while its back image hands off to the
 * activity's back handling.
 */
package com.seldedex.ma2.custom.view.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentLineLinkLpBinding

/**
 * LINE連携の案内画面（LP）. 連携ボタンで規約画面へ進む.
 */
class LineLinkLPFragment : Fragment(R.layout.fragment_line_link_lp) {
    private var _binding: FragmentLineLinkLpBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLineLinkLpBinding.inflate(inflater, container, false)
        binding.apply {
            // Because the swap is on the back stack, pressing back on the terms step brings this
            // landing view back.
            imageBottomButton.setOnClickListener {
                // 自身が置かれたコンテナ（LineLinkActivity では line_link_content_view）を規約画面に置き換える
                parentFragmentManager.beginTransaction()
                    .replace(id, LineLinkTermFragment.newInstance())
                    .addToBackStack("LineLinkTerm")
                    .commit()
            }
            imgBtnBack.setOnClickListener {
                activity?.onBackPressed()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be collected while the fragment instance waits
        // on the back stack.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): LineLinkLPFragment = LineLinkLPFragment()
    }
}
