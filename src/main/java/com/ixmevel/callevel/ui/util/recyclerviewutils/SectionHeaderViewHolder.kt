package com.ixmevel.callevel.ui.util.recyclerviewutils

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ui.databinding.SectionHeaderListItemBinding

/**
 * A section header row of a list: a header cell showing the section's title.
 */
class SectionHeaderViewHolder(private val binding: SectionHeaderListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String) {
        binding.headerCell.setTitleStart(title)
    }
}
