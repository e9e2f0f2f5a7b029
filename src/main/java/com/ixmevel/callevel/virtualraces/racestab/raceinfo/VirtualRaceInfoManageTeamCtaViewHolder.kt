/*
 * Fills a call-to-action cell from a ManageTeamCtaItem by resolving its title and subtitle
 * resource ids through the context. Taps on the cell are exposed as a stream that emits the bound
 * item.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.databinding.VirtualRaceManageTeamCtaItemBinding
import com.ixmevel.callevel.ui.ActionCellMode
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable

class VirtualRaceInfoManageTeamCtaViewHolder(
  private val binding: VirtualRaceManageTeamCtaItemBinding,
  private val context: Context
) : RecyclerView.ViewHolder(binding.root) {
  fun bind(item: ManageTeamCtaItem): Observable<ManageTeamCtaItem> {
    binding.root.title = context.getString(item.titleResId)
    binding.root.subtitle = context.getString(item.subtitleResId)
    // Only non-captains set display mode; for captains the mode is left unchanged.
    if (!item.isUserTeamCaptain) {
      binding.root.setActionCellMode(ActionCellMode.DISPLAY)
    }
    // Each click emits the bound item, and the subscriber owns disposal of this stream.
    return RxView.clicks(binding.root).map { item }
  }
}
