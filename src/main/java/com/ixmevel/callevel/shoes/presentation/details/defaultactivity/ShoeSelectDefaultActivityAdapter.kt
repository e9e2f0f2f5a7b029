/*
 * Shows activity-type entries as checkable rows and lets a tap flip each entry's selection in
 * place. The constructor's mutable list is the adapter's only store: updateData replaces its
 * contents, getItemCount and onBindViewHolder read from it, and data exposes it read-only, so
 * selections made by taps can be read through data without any callback.
 */
package com.ixmevel.callevel.shoes.presentation.details.defaultactivity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemShoeSelectDefaultActivityBinding

/**
 * The list is held by reference, not copied, so updateData also changes the list the caller passed
 * in.
 */
class ShoeSelectDefaultActivityAdapter(private val shoeActivityTypes: MutableList<ShoeSelectDefaultActivityViewModel.ShoeActivityType>) :
    RecyclerView.Adapter<ShoeSelectDefaultActivityAdapter.ViewHolder>() {

    override fun getItemCount(): Int = shoeActivityTypes.size

    val data: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>
        get() = shoeActivityTypes

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shoeActivityTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShoeSelectDefaultActivityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     *
     * Update the data set held in this RecyclerView Adapter and re-render the UI.
     */
    fun updateData(activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>) {
        shoeActivityTypes.clear()
        shoeActivityTypes.addAll(activityTypes)
        // Every row is redrawn because the whole contents were swapped; no per-item change is
        // computed.
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: ItemShoeSelectDefaultActivityBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(shoeActivityType: ShoeSelectDefaultActivityViewModel.ShoeActivityType) {
            binding.root.title = shoeActivityType.type.getActivityUiString(binding.root.context)

            // The checked state and the listener are set on every bind because holders are reused
            // across positions, so a recycled row must show and act on the item now bound.
            binding.root.isChecked = shoeActivityType.isSelected
            binding.root.setOnClickListener {
                // Update the data set and re-render the UI.
                binding.root.isChecked = !binding.root.isChecked
                // This changes the bound item itself, the same instance held in the adapter's
                // list, so a later rebind or a read of data shows the new selection.
                shoeActivityType.isSelected = !shoeActivityType.isSelected
            }
        }
    }
}
