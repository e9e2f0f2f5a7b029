/*
 * Binds a section header by writing its activity-type text straight onto the cell's root view,
 * which is therefore the view that shows it.
 */
package com.ixmevel.callevel.me.profile.prlist

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListHeaderCellBinding

class ActivityTypePersonalRecordListItemHeaderViewHolder(private val cellBinding: PersonalRecordsListHeaderCellBinding) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(headerData: ActivityTypePersonalRecordListItemHeader) {
        cellBinding.root.setText(headerData.activityType)
    }
}
