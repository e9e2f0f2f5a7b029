/*
 * Binds a stat row. The stat type and date go to the action cell's title and subtitle, and the
 * value goes to the stat view. The divider shows unless the row ends its section, so no section
 * closes on a divider.
 */
package com.ixmevel.callevel.me.profile.prlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListStatCellBinding

class ActivityTypePersonalRecordListItemViewHolder(private val cellBinding: PersonalRecordsListStatCellBinding) : RecyclerView.ViewHolder(cellBinding.root) {
    fun bind(data: ActivityTypePersonalRecordListItemData, isLastItem: Boolean) {
        cellBinding.actionCell.setTitle(data.statType)
        cellBinding.actionCell.setSubtitle(data.date)
        cellBinding.statView.text = data.stat
        cellBinding.divider.visibility = if (!isLastItem) View.VISIBLE else View.GONE
    }
}
