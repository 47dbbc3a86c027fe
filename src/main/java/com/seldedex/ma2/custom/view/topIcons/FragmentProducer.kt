/*
 * Wraps a fragment as a function returning that same instance on every call.
 */
package com.seldedex.ma2.custom.view.topIcons

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
