/*
 * Shows the linking failure view. Its back-to-app image finishes the hosting activity, ending the
 * whole flow instead of returning to an earlier step.
 */
package com.seldedex.ma2.custom.view.line

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentLineLinkFailedBinding

/**
 * LINEログインまたはプロファイル取得に失敗した時の画面.
 */
class LineLinkFailedFragment : Fragment(R.layout.fragment_line_link_failed) {
    private var _binding: FragmentLineLinkFailedBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLineLinkFailedBinding.inflate(inflater, container, false)
        binding.imageBackToApp.setOnClickListener {
            // The safe call does nothing once the fragment is detached.
            activity?.finish()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
