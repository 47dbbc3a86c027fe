/*
 * Follows the same completion flow as IdLinkUpdateSuccessFragment but inflates its own layout; the
 * button empties the whole back stack instead of popping one entry.
 */
package com.seldedex.ma2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.databinding.FragmentIdLinkUpdateSuccessTWaonBinding

/**
 * IDリンク連携の完了画面. 戻るボタンで、完了までに積んだ画面を閉じて元の画面に戻る.
 */
class IdLinkUpdateSuccessTWaonFragment : Fragment() {

    private var _binding: FragmentIdLinkUpdateSuccessTWaonBinding? = null
    /**
     * The getter throws once onDestroyView has nulled the field, so it is only used from view
     * callbacks.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentIdLinkUpdateSuccessTWaonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnReturnToApp.setOnClickListener {
            // A null name plus the inclusive flag removes all entries, so every screen stacked on
            // the way to completion closes together.
            parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
