/*
 * A fragment with no logic of its own; it only inflates the layout passed to its constructor.
 */
package com.seldedex.ma2.view

import androidx.fragment.app.Fragment
import com.seldedex.ma2.R

class WelciaLinkSuccessFragment : Fragment(R.layout.fragment_welcia_link_success)
