/*
 * Binds one row's label and radio state and returns that row's clicks, leaving all selection logic
 * to the adapter.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.TextViewWithRadioButtonItemBinding
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class TextViewWithRadioButtonViewHolder(
    private val binding: TextViewWithRadioButtonItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * @return observable that emits when the item or its radio button is clicked
     */
    fun bindItem(name: String, isSelected: Boolean): Observable<Unit> {
        binding.itemName.text = name
        binding.itemSelectedButton.isChecked = isSelected

        val buttonClick = binding.itemSelectedButton.clicks()
        val itemContentClick = binding.itemContent.clicks()
        // Either a tap on the row content or on the radio button emits Unit; new click streams are
        // built on every bind.
        return itemContentClick.mergeWith(buttonClick)
    }
}
