/*
 * Turns a flat list of personal-record items into RecyclerView rows of two kinds, section headers
 * and stat rows. Each item's type enum supplies the view-type integer, onCreateViewHolder inflates
 * the matching cell binding, and onBindViewHolder matches holder and item by runtime type before
 * binding. For a stat row it looks one item ahead to decide whether the row ends its section, so
 * the row can hide its divider. The items list is set at construction and the adapter never
 * changes it.
 */
package com.ixmevel.callevel.profile.prlist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.PersonalRecordsListHeaderCellBinding
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListStatCellBinding

class ActivityTypePersonalRecordListAdapter(val items: List<ActivityTypePersonalRecordListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The value comes from the item's enum, so it matches the check in onCreateViewHolder: 0
        // for headers, 1 for stat rows.
        return items[position].type.intValue
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // An item is last in its section when the next one is a header or there is no next one
        val isLastItem = try {
            when (items[position + 1]) {
                is ActivityTypePersonalRecordListItemHeader -> true
                is ActivityTypePersonalRecordListItemData -> false
            }
        } catch (e: IndexOutOfBoundsException) {
            // Reading past the end throws, so the final item, such as position 4 in a list of 5,
            // counts as last.
            true
        }

        // Binding happens only when holder and item are the same kind; a mismatch binds nothing.
        if (holder is ActivityTypePersonalRecordListItemViewHolder && item is ActivityTypePersonalRecordListItemData) {
            holder.bind(item, isLastItem)
        } else if (holder is ActivityTypePersonalRecordListItemHeaderViewHolder && item is ActivityTypePersonalRecordListItemHeader) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        val inflater = LayoutInflater.from(parent.context)

        if (viewType == ActivityTypePersonalRecordListItemType.HEADER.intValue) {
            val cellBinding = PersonalRecordsListHeaderCellBinding.inflate(inflater, parent , false)
            holder = ActivityTypePersonalRecordListItemHeaderViewHolder(cellBinding)
        } else {
            val cellBinding = PersonalRecordsListStatCellBinding.inflate(inflater, parent , false)
            holder = ActivityTypePersonalRecordListItemViewHolder(cellBinding)
        }

        return holder
    }
}
