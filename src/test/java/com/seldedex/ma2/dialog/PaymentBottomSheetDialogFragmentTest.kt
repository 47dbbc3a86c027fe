/*
 * Checks that the payment bottom sheet lists the given methods with the current one checked,
 * reports a tapped row through its listener and then closes. Also checks that recreating the
 * activity leaves no sheet behind.
 */
package com.seldedex.ma2.dialog

import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.model.Payment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PaymentBottomSheetDialogFragmentTest {

    private val methods = listOf(
        Payment("aeonpay", "AEON Pay", R.drawable.aeonpay, R.drawable.ic_payment_aeonpay),
        Payment("paypay", "PayPay", R.drawable.paypay, R.drawable.ic_payment_button),
        Payment("rakuten", "楽天ペイ", R.drawable.rakuten, R.drawable.ic_payment_rpay)
    )

    @Test
    fun showsTheMethodsWithTheCurrentOneCheckedAndReportsTheChosenOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = controller.get()
        val chosen = mutableListOf<Int>()
        // The 1 marks PayPay, the second method, as current; the listener collects each reported
        // position.
        val sheet = PaymentBottomSheetDialogFragment(methods, 1, object : PaymentSelectionListener {
            override fun onPaymentSelected(position: Int) {
                chosen.add(position)
            }
        })
        sheet.show(activity.supportFragmentManager, "PaymentBottomSheet")
        // Runs the show transaction now and lets the main looper settle, so the dialog and its
        // list exist before they are looked up.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()

        val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // each row as the list binds it
        val adapter = list.adapter!!
        assertEquals(3, adapter.itemCount)
        // Each position is created and bound by hand, giving one row view per item whatever the
        // list itself has laid out.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        assertEquals(listOf("AEON Pay", "PayPay", "楽天ペイ"), rows.map { it.findViewById<TextView>(R.id.paymentName).text.toString() })
        assertEquals(listOf(false, true, false), rows.map { it.findViewById<CheckBox>(R.id.paymentCheckBox).isChecked })

        // Tapping the third row must report position 2 exactly once and dismiss the sheet, which
        // removes its tag from the fragment manager.
        rows[2].performClick()
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2), chosen)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PaymentBottomSheet"))
        controller.pause().stop().destroy()
    }

    @Test
    fun aRotationClosesTheSheetWhoseListenerIsGone() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        PaymentBottomSheetDialogFragment(methods, 1, object : PaymentSelectionListener {
            override fun onPaymentSelected(position: Int) {}
        }).show(controller.get().supportFragmentManager, "PaymentBottomSheet")
        controller.get().supportFragmentManager.executePendingTransactions()

        // Recreation rebuilds the activity and its fragment manager. The sheet must not come back
        // there, because the listener given to its constructor is gone after the rebuild.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("PaymentBottomSheet"))
        controller.pause().stop().destroy()
    }
}
