/*
 * Shows a list of Payment items as rows with an icon, a name and a checkbox, and keeps one
 * selected row by its position. Tapping a row or its checkbox moves the selection and redraws the
 * old and new rows. It then reports the new position to the listener and sends an analytics event
 * chosen by the payment's key. The selection lives in the adapter's selectedPosition, which every
 * view holder reads and writes.
 */
package com.seldedex.ma2.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.databinding.ViewholderPaymentItemBinding
import com.seldedex.ma2.model.Payment

/**
 * selectedPosition starts at -1, the same value as RecyclerView.NO_POSITION, which means no row is
 * selected yet.
 */
class PaymentAdapter(
    private val paymentMethods: List<Payment>,
    private var selectedPosition: Int = -1,
    private val listener: PaymentSelectionListener
) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    /**
     * Inner, so each holder can read and change the adapter's selectedPosition and call
     * notifyItemChanged.
     */
    inner class PaymentViewHolder(private val binding: ViewholderPaymentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentMethod: Payment, position: Int) {
            // Set the payment icon and name
            if (paymentMethod.key == KEY_PAYMENT.aeonpay.name){
                binding.paymentIcon.setImageResource(R.drawable.aeonpay_1)
            } else if (paymentMethod.key == KEY_PAYMENT.rakuten.name){
                binding.paymentIcon.setImageResource(R.drawable.rakuten_1)
            } else {
                binding.paymentIcon.setImageResource(paymentMethod.iconResId)
            }
            binding.paymentName.text = paymentMethod.name

            // Highlight the selected item
            if (selectedPosition != RecyclerView.NO_POSITION) {
                // Example: with selectedPosition 2, row 2 is checked and every other bound row is
                // unchecked.
                binding.paymentCheckBox.isChecked = position == selectedPosition
            }

            // Handle item click for the root
            binding.root.setOnClickListener {
                updateSelection(position)
                sendFaEvent(paymentMethod)
            }

            // Handle checkbox click to update selection
            binding.paymentCheckBox.setOnClickListener {
                updateSelection(position)
                sendFaEvent(paymentMethod)
            }
        }

        /**
         * Example: with old 1 and new 3, rows 1 and 3 are rebound and the listener receives 3.
         */
        private fun updateSelection(newPosition: Int) {
            val oldPosition = selectedPosition
            selectedPosition = newPosition
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
            listener.onPaymentSelected(newPosition)
        }
        /**
         * A key that matches no constant sends no event.
         */
        private fun sendFaEvent(paymentMethod: Payment){
            when(paymentMethod.key){
                KEY_PAYMENT.dpoint.name -> {
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapDFloatingButton())
                }
                KEY_PAYMENT.aeonpay.name -> {
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapAeonPayFloatingButton())
                }
                KEY_PAYMENT.paypay.name -> {
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapPayPayFloatingButton())
                }
                KEY_PAYMENT.aupay.name -> {
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapAuPayFloatingButton())
                }
                KEY_PAYMENT.rakuten.name -> {
                    NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapRakutenPayFloatingButton())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = ViewholderPaymentItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PaymentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        holder.bind(paymentMethods[position], position)
    }

    override fun getItemCount(): Int = paymentMethods.size
}
