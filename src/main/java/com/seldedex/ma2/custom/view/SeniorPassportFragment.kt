/*
 * Shows the senior passport layout; the fragment adds no behaviour beyond inflating its view
 * binding.
 */
package com.seldedex.ma2.custom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.FragmentSeniorPassportBinding

class SeniorPassportFragment : Fragment(R.layout.fragment_senior_passport) {

    private var _binding : FragmentSeniorPassportBinding? = null
    /**
     * Non-null access to _binding; throws NullPointerException if read before onCreateView has
     * run.
     */
    private val binding : FragmentSeniorPassportBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSeniorPassportBinding.inflate(inflater, container, false)

        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance() = SeniorPassportFragment()
    }
}
