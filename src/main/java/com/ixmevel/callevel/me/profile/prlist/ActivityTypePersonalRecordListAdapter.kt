/*
 * Feeds a RecyclerView from a flat list in which header items open each activity-type section and
 * stat items follow. getItemViewType reports each item's enum intValue. onCreateViewHolder
 * inflates the header cell for HEADER's value and the stat cell for any other value.
 * onBindViewHolder pairs holder and item by kind and tells each stat whether it ends its section.
 */
package com.ixmevel.callevel.me.profile.prlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListHeaderCellBinding
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListStatCellBinding

class ActivityTypePersonalRecordListAdapter(val items: List<ActivityTypePersonalRecordListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ActivityTypePersonalRecordListItemType.HEADER.intValue) {
            val binding = PersonalRecordsListHeaderCellBinding.inflate(inflater, parent, false)
            ActivityTypePersonalRecordListItemHeaderViewHolder(binding)
        } else {
            val binding = PersonalRecordsListStatCellBinding.inflate(inflater, parent, false)
            ActivityTypePersonalRecordListItemViewHolder(binding)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A stat is last in its section when the next item is a header or there is no next item;
        // in [header, stat, stat, header, stat], positions 2 and 4 are last.
        val isLastInSection = try {
            when (items[position + 1]) {
                is ActivityTypePersonalRecordListItemHeader -> true
                is ActivityTypePersonalRecordListItemData -> false
            }
        } catch (e: IndexOutOfBoundsException) {
            // Reading past the end of the list throws, and catching that marks the final item as
            // last.
            true
        }
        when {
            holder is ActivityTypePersonalRecordListItemViewHolder && item is ActivityTypePersonalRecordListItemData -> {
                holder.bind(item, isLastInSection)
            }
            holder is ActivityTypePersonalRecordListItemHeaderViewHolder && item is ActivityTypePersonalRecordListItemHeader -> {
                holder.bind(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.intValue
    }
}
