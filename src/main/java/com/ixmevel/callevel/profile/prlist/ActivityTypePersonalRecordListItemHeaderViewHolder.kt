/*
 * Keeps the header cell binding, and on bind writes the header item's activity type as text into
 * the cell's root view.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.PersonalRecordsListHeaderCellBinding

class ActivityTypePersonalRecordListItemHeaderViewHolder(private val cellBinding: PersonalRecordsListHeaderCellBinding): RecyclerView.ViewHolder(cellBinding.root) {
    fun bind(headerData: ActivityTypePersonalRecordListItemHeader) {
        cellBinding.root.setText(headerData.activityType)
    }
}
