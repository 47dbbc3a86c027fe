/*
 * Shows the member terms fragments in a plain AppCompatActivity and checks what agreeing to them
 * records. The records are the link flags in WelciaSharedManager and the id sent to the iKarte
 * back end. setUp starts MemberBackEndStandIns, saves a reference number and savedWaonId, and
 * registers a member with a card number. It also gives the activity a container with the home
 * screen's content id. show commits a fragment onto the back stack and waits for its view, and
 * current reads whichever fragment the container now holds.
 */
package com.seldedex.ma2.view

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.common.WelciaSharedManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class MemberTermsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var backEnds: MemberBackEndStandIns
    private lateinit var shared: WelciaSharedManager
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // A new set of back ends is started for every test and stopped in tearDown.
        backEnds = MemberBackEndStandIns(context).start()
        shared = WelciaSharedManager(context)
        // The back ends look the member up by this reference number.
        shared.referenceNumber = "8000000001"
        // the point card's member number, read from its barcode earlier
        shared.savedWaonId = "W80000001"
        // a member registered with a T card: the card's number is the member number
        backEnds.member.members["8000000001"] = "1234567890123456"
        // The member with this reference number has the card 1234567890123456.
        backEnds.member.addTCard("8000000001", "1234567890123456")
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The container uses the home screen's content id, which the fragments use as their
        // container when they move to the next fragment.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.home_main_content_view })
    }

    @After
    fun tearDown() = backEnds.stop()

    private fun show(fragment: Fragment) {
        // commit is asynchronous, so show waits until the fragment's view exists.
        activity.supportFragmentManager.beginTransaction().replace(R.id.home_main_content_view, fragment).addToBackStack("terms").commit()
        idleUntil { fragment.view != null }
    }

    private fun current(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.home_main_content_view)

    @Test
    fun acceptingTheMemberTermsLinksTheCardsAndTheMemberId() {
        val terms = TermsOfUseRegisterWelciaMemberFragment()
        show(terms)
        val view = terms.requireView()
        // The card number appears masked: 16 digits become 12 asterisks followed by the last four,
        // 3456.
        idleUntil { view.findViewById<TextView>(R.id.txt_t_card).text.toString() == "************3456" }
        assertTrue(view.findViewById<TextView>(R.id.txt_terms_welcia).text.isNotEmpty())
        val agree = view.findViewById<View>(R.id.btn_agree_to_terms)
        // The agree button stays disabled until the terms box is ticked.
        assertTrue(!agree.isEnabled)
        view.findViewById<CheckBox>(R.id.terms_check_box).isChecked = true
        agree.performClick()

        // Agreeing leads to the success fragment once the back end calls have answered.
        idleUntil { current() is IdLinkUpdateSuccessTWaonFragment }
        assertTrue(shared.welciaLinkStatus)
        assertTrue(shared.waonWelciaLinkStatus)
        // The only id linked on the iKarte back end is the savedWaonId.
        assertEquals("W80000001", backEnds.iKarte.links.values.single())
    }

    @Test
    fun agreeingToTheIdLinkOfAMemberShowsTheSuccessAndReturns() {
        // a member whose card link was consented to already
        val welcia = TermsOfUseRegisterWelciaMemberFragment()
        show(welcia)
        welcia.requireView().findViewById<CheckBox>(R.id.terms_check_box).isChecked = true
        welcia.requireView().findViewById<View>(R.id.btn_agree_to_terms).performClick()
        idleUntil { current() is IdLinkUpdateSuccessTWaonFragment }
        // Clears the link and the flag made by the first flow, so the second flow's effect can be
        // seen on its own.
        backEnds.iKarte.links.clear()
        shared.waonWelciaLinkStatus = false

        val terms = TermsOfUseRegisterWaonPointFragment()
        show(terms)
        assertTrue(terms.requireView().findViewById<TextView>(R.id.terms_of_use_text_view).text.isNotEmpty())
        // This fragment is agreed to without ticking any box.
        terms.requireView().findViewById<View>(R.id.btn_agree_to_terms).performClick()
        idleUntil { current() is IdLinkUpdateSuccessFragment }
        assertTrue(shared.waonWelciaLinkStatus)
        assertEquals("W80000001", backEnds.iKarte.links.values.single())

        current()!!.requireView().findViewById<View>(R.id.btn_return_to_app).performClick()
        // After the return button, the container holds no fragment.
        idleUntil { current() == null }
    }
}
