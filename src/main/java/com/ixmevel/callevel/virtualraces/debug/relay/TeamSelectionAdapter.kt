/*
 * Lists teams as rows with a radio button and reports which team the user clicks. checkedIndex
 * holds the one selected position; onBindViewHolder reads it to set each radio button and
 * subscribes to the row's clicks. A click passes through handleCheckedUpdate, which moves the
 * selection and redraws the two affected rows, before the TeamItem reaches checkedChanges.
 * updateWithItems replaces the list and drops any selection.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.TextViewWithRadioButtonItemBinding
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class TeamSelectionAdapter : RecyclerView.Adapter<TextViewWithRadioButtonViewHolder>() {

    /**
     * raceUUID stays with each team so the receiver of a click knows which race the team belongs
     * to.
     */
    data class TeamItem(val teamName: String, val raceUUID: String)

    private val teamItems: MutableList<TeamItem> = mutableListOf()

    /**
     * Used for tracking which team is currently selected.
     */
    @Volatile
    private var checkedIndex: Int = -1

    /**
     * Emits the team whose item was clicked.
     */
    private val checkedChangeRelay = PublishRelay.create<TeamItem>()
    /**
     * Read-only view of the relay; relays emit no error or completion, so this stream stays open.
     */
    val checkedChanges: Observable<TeamItem> = checkedChangeRelay

    override fun getItemCount(): Int {
        return teamItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewWithRadioButtonViewHolder {
        val binding = TextViewWithRadioButtonItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TextViewWithRadioButtonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TextViewWithRadioButtonViewHolder, position: Int) {
        val teamItem = teamItems[position]
        // Row state is derived by comparing position with checkedIndex, and doOnNext runs before
        // map, so the checked row is already updated when the TeamItem reaches subscribers.
        holder.bindItem(teamItem.teamName, checkedIndex == position)
            .doOnNext { handleCheckedUpdate(position) }
            .map { teamItem }
            .subscribe(checkedChangeRelay) { e ->
                LogUtil.e(TAG, "Error in checked change subscription", e)
            }
    }

    /**
     * Updates the item list with the new items and resets the selected index.
     */
    fun updateWithItems(items: List<TeamItem>) {
        // -1 means nothing is checked, so every row in the new list binds unchecked.
        checkedIndex = -1
        teamItems.clear()
        teamItems.addAll(items)
        notifyDataSetChanged()
    }

    private fun handleCheckedUpdate(itemPosition: Int) {
        // Only a change of position triggers redraws: moving from 0 to 4 redraws rows 0 and 4,
        // while clicking row 4 again does nothing.
        if (checkedIndex != itemPosition) {
            val previousCheckedIndex = checkedIndex
            checkedIndex = itemPosition
            notifyItemChanged(previousCheckedIndex)
            notifyItemChanged(checkedIndex)
        }
    }

    companion object {
        private const val TAG = "TeamSelectionAdapter"
    }
}
