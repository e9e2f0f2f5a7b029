/*
 * Fills a stat row from its item: stat type as title, date as subtitle, and the stat text in the
 * stat view.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.PersonalRecordsListStatCellBinding

class ActivityTypePersonalRecordListItemViewHolder(private val cellBinding: PersonalRecordsListStatCellBinding): RecyclerView.ViewHolder(cellBinding.root) {
    fun bind(data: ActivityTypePersonalRecordListItemData, isLastItem: Boolean) {
        cellBinding.actionCell.title = data.statType
        cellBinding.actionCell.subtitle = data.date
        cellBinding.statView.text = data.stat
        // The last row of a section hides its divider, and every other row shows it.
        cellBinding.divider.isVisible = !isLastItem
    }
}
