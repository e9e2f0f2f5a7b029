/*
 * Fills a list row for a ManageTeamCtaItem, picking title and subtitle by whether the user is team
 * captain, and returns the row's clicks as a stream that emits that same item.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceManageTeamCtaItemBinding
import com.ixmevel.callevel.ui.ActionCellMode
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

/**
 * View holder for [ManageTeamCtaItem]
 */
class VirtualRaceInfoManageTeamCtaItemViewHolder(
    private val binding: VirtualRaceManageTeamCtaItemBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Binds [item] to [binding]
     *
     * @param item [ManageTeamCtaItem] containing CTA data
     */
    fun bind(item: ManageTeamCtaItem): Observable<ManageTeamCtaItem> {
        binding.root.title = context.getString(item.titleResId)
        binding.root.subtitle = context.getString(item.subtitleResId)

        // Only non-captain rows change the cell mode here; for captain rows the mode is left as
        // the cell already has it.
        if (!item.isUserTeamCaptain) {
            binding.root.setActionCellMode(ActionCellMode.DISPLAY)
        }

        // Each click emits the bound item, so the subscriber gets its data, including
        // manageTeamUrl, directly.
        return binding.root.clicks().map { item }
    }
}
