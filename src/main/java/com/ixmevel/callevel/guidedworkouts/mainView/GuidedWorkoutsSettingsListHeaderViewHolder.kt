/*
 * Binds a one-line header cell by resolving the header's string resource and setting it as the
 * cell's start title.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.GenericListOneLineHeaderCellBinding

class GuidedWorkoutsSettingsListHeaderViewHolder(
    private val cellBinding: GenericListOneLineHeaderCellBinding,
    private val context: Context
) : RecyclerView.ViewHolder(cellBinding.root) {

    fun bind(headerData: GuidedWorkoutsSettingsListHeader) {
        // The text is set again on every bind, so a reused holder shows the header it was last
        // bound to.
        cellBinding.root.setTitleStart(context.getString(headerData.headerTextResId))
    }
}
