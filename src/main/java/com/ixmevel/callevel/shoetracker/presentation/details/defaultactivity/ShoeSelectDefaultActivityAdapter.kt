/*
 * Shows a checkable row for each shoe activity type and writes each tap straight into that item's
 * isSelected flag. The adapter keeps the mutable list it is given and refills it in place in
 * updateData. As a result, getData returns that same list, holding whatever the user has toggled,
 * for the caller to read.
 */
package com.ixmevel.callevel.shoetracker.presentation.details.defaultactivity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.ItemShoeSelectDefaultActivityBinding
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell

class ShoeSelectDefaultActivityAdapter(
    private val shoeActivityTypes: MutableList<ShoeSelectDefaultActivityViewModel.ShoeActivityType>
) :
    RecyclerView.Adapter<ShoeSelectDefaultActivityAdapter.ViewHolder>() {

    /**
     * Returns the live backing list rather than a copy, so selections made by clicks are visible
     * to the caller.
     */
    fun getData(): List<ShoeSelectDefaultActivityViewModel.ShoeActivityType> {
        return shoeActivityTypes
    }

    override fun getItemCount() = shoeActivityTypes.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shoeActivityTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemShoeSelectDefaultActivityBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    fun updateData(activityTypes: List<ShoeSelectDefaultActivityViewModel.ShoeActivityType>) {
        shoeActivityTypes.clear()
        shoeActivityTypes.addAll(activityTypes)

        notifyDataSetChanged()
    }

    class ViewHolder(
        val binding: ItemShoeSelectDefaultActivityBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(shoeActivityType: ShoeSelectDefaultActivityViewModel.ShoeActivityType) {
            binding.root.apply {
                title = shoeActivityType.type.getActivityUiString(context)
                isChecked = shoeActivityType.isSelected
                // Flips the checkbox and the model flag together so the row and its data stay in
                // step, and a recycled row gets its check mark back from isSelected when bound
                // again.
                setOnClickListener {
                    isChecked = !binding.root.isChecked
                    shoeActivityType.isSelected = !shoeActivityType.isSelected
                }
            }
        }
    }
}
