/*
 * Lets the user edit a grid of quick-menu icons. The view model publishes the list, the adapter
 * renders it in a five-column grid, and taps and finished drags go back to the view model. Only
 * selected icons can be dragged, and the adapter hears about the end of each drag once. The bottom
 * buttons either save or discard through the view model and then pop this fragment off the back
 * stack.
 */
package com.seldedex.ma2.custom.view.topIcons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.custom.adapter.EditUnifiedAdapter
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem
import com.seldedex.ma2.custom.viewModel.TopIconsEditableModel
import com.seldedex.ma2.databinding.FragmentTopIconsEditableBinding

/**
 * Editor of the favourite quick-menu icons: a tap adds or removes an icon, a drag reorders the
 * favourites, save stores them, cancel and back drop the changes.
 */
class TopIconsEditableFragment : Fragment() {

    internal val viewModel: TopIconsEditableModel by viewModels()
    private lateinit var adapter: EditUnifiedAdapter

    private var _binding: FragmentTopIconsEditableBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    internal val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopIconsEditableBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setLayout must run first, because it assigns the lateinit adapter that the uiList
        // observer and the touch callbacks use.
        setLayout()
        setAction()
        viewModel.uiList.observe(viewLifecycleOwner) { newList ->
            adapter.updateList(newList)
        }
        // Null means no pending message, and each message that is shown is reported back through
        // onMessageShown.
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message == null) return@observe
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            viewModel.onMessageShown()
        }
    }

    private fun setLayout() {
        adapter = EditUnifiedAdapter(mutableListOf(), object : EditUnifiedAdapter.Listener {
            override fun onIconClick(item: TopIconsEditableUiItem) {
                viewModel.onItemClick(item)
            }

            override fun onListChanged(newItems: List<TopIconsEditableUiItem>) {
                viewModel.onDragFinished(newItems)
            }
        })
        binding.recyclerView.adapter = adapter

        // 5 columns as in the viewer; headers take a full row
        val gridLayoutManager = GridLayoutManager(context, 5)
        // Example: a header followed by seven icons lays out as a full-width header row, then a
        // row of five icons and a row of two.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItem(position)) {
                    is TopIconsEditableUiItem.TopHeader,
                    is TopIconsEditableUiItem.Header -> 5
                    else -> 1
                }
            }
        }
        binding.recyclerView.layoutManager = gridLayoutManager

        // Only favourites are dragged; the adapter refuses a drop onto a header
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(dragFlags, 0) {
            // Overrides the flags passed to SimpleCallback row by row. A holder with no adapter
            // position, for instance during removal, or any row that is not a SelectedIcon gets 0
            // and cannot be dragged.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val position = viewHolder.bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return 0
                val item = adapter.getItem(position)
                return if (item is TopIconsEditableUiItem.SelectedIcon) makeMovementFlags(dragFlags, 0) else 0
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Called for each step of a drag; the returned boolean tells ItemTouchHelper
                // whether the move took place.
                return adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            }

            // Swipe directions are 0, so no swipe ever reaches this.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Runs once when the gesture ends, so the adapter is told after the last onMove
            // instead of at every step.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                adapter.onDragFinished()
            }
        }).attachToRecyclerView(binding.recyclerView)
    }

    private fun setAction() {
        // buttonBack and buttonCancel behave the same. Changes are discarded before the pop is
        // queued, while the view model still exists.
        binding.buttonBack.setOnClickListener {
            viewModel.discardChanges()
            parentFragmentManager.popBackStack()
        }
        binding.buttonCancel.setOnClickListener {
            viewModel.discardChanges()
            parentFragmentManager.popBackStack()
        }
        binding.buttonSave.setOnClickListener {
            // Saving is requested before the pop is queued, so the view model is not yet cleared.
            viewModel.saveData()
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
