/*
 * Shows a two-column page component as a title above a grid of items. The grid's RecyclerView gets
 * a two-span GridLayoutManager once, at construction, and every setData call installs a new
 * private adapter over the component's item list. Each item row shows its title, its description
 * and an icon that Glide loads from its URL.
 */
package com.ixmevel.callevel.ui.infoPage.twocolumn

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.databinding.TwoColumnItemLayoutBinding
import com.ixmevel.callevel.ui.databinding.TwoColumnLayoutBinding

/**
 * The two-column component of an information page: a title over its items, two to a row, each an
 * icon with a title and a description.
 */
class TwoColumnLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = TwoColumnLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // Two spans fill the grid row by row: five items give three rows, and the last row holds
        // one item.
        binding.itemRv.layoutManager = GridLayoutManager(context, COLUMNS)
    }

    fun setDataTwoColumnComponent(data: PageComponent.TwoColumn) {
        binding.title.text = data.title
        // A new adapter on each call drops the previous items entirely instead of comparing them
        // with the new ones.
        binding.itemRv.adapter = ItemAdapter(data.items)
    }

    private class ItemAdapter(private val items: List<PageComponent.TwoColumnItem>) :
        RecyclerView.Adapter<ItemAdapter.ItemHolder>() {

        class ItemHolder(val binding: TwoColumnItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(TwoColumnItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            holder.binding.title.text = item.title
            holder.binding.description.text = item.description
            // Glide is given the icon view itself, so a newer load into a recycled holder replaces
            // the older request.
            Glide.with(holder.binding.icon).load(item.iconUrl).into(holder.binding.icon)
        }
    }

    private companion object {
        const val COLUMNS = 2
    }
}
