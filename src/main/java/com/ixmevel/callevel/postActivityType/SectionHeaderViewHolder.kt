/*
 * Binds a RecyclerView section header cell by setting the given string as the start title of its
 * root view.
 */
package com.ixmevel.callevel.postActivityType

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ui.databinding.GenericListOneLineHeaderCellBinding

class SectionHeaderViewHolder(private val itemBinding: GenericListOneLineHeaderCellBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    fun bindView(header: String) {
        itemBinding.root.setTitleStart(header)
    }
}
