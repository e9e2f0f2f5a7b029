/*
 * Binds a section header title, taken either from an item's string resource resolved through the
 * view's context or from a ready string.
 */
package com.ixmevel.callevel.profile.followlist.adapter

import com.ixmevel.callevel.pro.databinding.FriendHeaderItemBinding
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter

internal class SectionViewHolder(private val binding: FriendHeaderItemBinding) : GenericRecyclerAdapter.BaseViewHolder(binding.root) {

    fun bindData(data: SectionRecyclerItem) {
        bindData(binding.root.context.getString(data.textId))
    }

    fun bindData(title: String) {
        binding.root.setTitleStart(title)
    }
}
