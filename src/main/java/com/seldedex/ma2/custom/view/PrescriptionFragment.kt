package com.seldedex.ma2.custom.view

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.databinding.FragmentPrescriptionBinding

/**
 * A simple [Fragment] subclass.
 * Use the [PrescriptionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PrescriptionFragment : Fragment(R.layout.fragment_prescription) {

    private var _binding : FragmentPrescriptionBinding? = null
    private val binding : FragmentPrescriptionBinding get() = _binding!!
    private var intentFlag : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated here. Because onCreateView is overridden, the constructor's
        // layout id is not used.
        _binding = FragmentPrescriptionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment only opens the prescription page in a Custom Tab and then leaves; it shows
        // no content of its own.
        try {
            activity?.let {
                val webContentsUtil = WebContentsUtil()
                webContentsUtil.transCustomTabs(it, it.getString(R.string.tab_prescription, ))
                // The event is sent only if transCustomTabs returns without throwing.
                NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowPrescriptionDisplay())
            }
        } catch (e: ActivityNotFoundException) {
            // ignored when no app can open the page
        }
        // This runs after both success and ActivityNotFoundException, so this destination does not
        // stay on the back stack in either case.
        findNavController().popBackStack()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment PrescriptionFragment.
         */
        @JvmStatic
        fun newInstance() = PrescriptionFragment()
    }
}
