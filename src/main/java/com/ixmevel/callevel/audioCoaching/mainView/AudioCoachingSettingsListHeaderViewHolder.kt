/*
 * Holds header rows: the binding's root view carries the text itself, so bind writes the resolved
 * header string straight onto it.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.GenericListOneLineHeaderCellBinding

class AudioCoachingSettingsListHeaderViewHolder(
    private val cellBinding: GenericListOneLineHeaderCellBinding,
    private val context: Context
) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(headerData: AudioCoachingSettingsListHeader) {
        val itemView = cellBinding.root
        itemView.text = context.getString(headerData.headerTextResId)
    }

}
