/*
 * Receives the adapter position of the payment row just picked.
 */
package com.seldedex.ma2.dialog

interface PaymentSelectionListener {
    fun onPaymentSelected(position: Int)
}
