/*
 * Holds the binding for one autocomplete list row. bind shows the entry's displayName as the cell
 * title and sets the checked state the caller passes in.
 */
package com.ixmevel.callevel.component.autoCompleteSearch

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AutoCompleteListItemBinding

class SearchResultsViewHolder(
    val binding: AutoCompleteListItemBinding
): RecyclerView.ViewHolder(binding.root) {
    fun bind(item: AutoCompleteWrapper, checked: Boolean) {
        binding.cell.setTitle(item.displayName)
        binding.cell.setChecked(checked)
    }
}
