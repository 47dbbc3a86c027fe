package com.seldedex.ma2.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seldedex.ma2.R
import com.seldedex.ma2.databinding.DialogFragmentBottomPaymentBinding
import com.seldedex.ma2.model.Payment

class PaymentBottomSheetDialogFragment(
    private val paymentMethods: List<Payment>,
    private var selectedPosition: Int = -1,
    private val listener: PaymentSelectionListener
) : BottomSheetDialogFragment() {
    /**
     * The fragment manager re-creates the sheet with this after a rotation or a process restore.
     * The list and the listener are gone then, so the re-created sheet closes (see [onCreate]).
     */
    constructor() : this(emptyList(), -1, object : PaymentSelectionListener {
        override fun onPaymentSelected(position: Int) {}
    })

    private var _binding: DialogFragmentBottomPaymentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any other access throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var paymentAdapter: PaymentAdapter
    override fun onStart() {
        super.onStart()

        // Set background to transparent for the dialog window
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Apply rounded corners to the content view (bottom sheet)
        val bottomSheet = dialog?.findViewById<View>(com.seldedex.ma2.R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.radius_dialog_payment)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen and system bar bounds.
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogFragmentBottomPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // Initialize the adapter and pass the current selectedPosition
        paymentAdapter = PaymentAdapter(paymentMethods, selectedPosition, object : PaymentSelectionListener {
            override fun onPaymentSelected(position: Int) {
                // Every tap, including on the current row, forwards the index to the caller and
                // closes the sheet.
                selectedPosition = position
                listener.onPaymentSelected(position) // Pass the selection to the caller
                dismiss()
            }
        })

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = paymentAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept alive for as long as the fragment
        // is.
        _binding = null
    }
}
