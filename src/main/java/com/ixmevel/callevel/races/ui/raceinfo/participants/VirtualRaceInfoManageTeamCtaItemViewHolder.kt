/*
 * Binds the team-management call-to-action row: bind sets the title and subtitle from the item's
 * captain flag, moves the start icon to a captain id with a matching layout rule, and returns the
 * row's clicks mapped to the bound item.
 */
package com.ixmevel.callevel.races.ui.raceinfo.participants

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.races.R
import com.ixmevel.callevel.pro.databinding.VirtualRaceManageTeamCtaItemBinding
import com.ixmevel.callevel.ui.ActionCellMode
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable

class VirtualRaceInfoManageTeamCtaItemViewHolder(
    val binding: VirtualRaceManageTeamCtaItemBinding,
    val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    private fun setImageViewIdForCaptain() {
        // On a rebind the icon already has the captain id, so this lookup returns null and the
        // safe call skips the rename.
        binding.root.findViewById<ImageView>(R.id.imvStartIcon)?.id = R.id.imvStartIconCaptain
        (binding.root.findViewById<LinearLayout>(R.id.containerTitleSubtitle).layoutParams as RelativeLayout.LayoutParams)
            .addRule(RelativeLayout.END_OF, R.id.imvStartIconCaptain)

        binding.root.contentDescription = context.getString(R.string.virtualRace_team_captain_title)
    }

    fun bind(item: VirtualRaceInfoItem.ManageTeamCtaItem): Observable<VirtualRaceInfoItem.ManageTeamCtaItem> {

        binding.root.setTitle(context.getString(item.getTitleResId()))
        binding.root.setSubtitle(context.getString(item.getSubtitleResId()))
        // Only non-captains are switched to DISPLAY; captains keep the mode the view already has.
        if (!item.isUserTeamCaptain) {
            binding.root.actionCellMode = ActionCellMode.DISPLAY
        }
        setImageViewIdForCaptain()
        // Each click on the row emits the item captured in this bind.
        return binding.root.clicks().map {
            item
        }
    }
}
