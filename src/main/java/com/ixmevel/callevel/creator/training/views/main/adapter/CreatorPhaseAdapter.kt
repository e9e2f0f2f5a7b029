/*
 * Shows a training series' phases as selectable chips and keeps one chip highlighted. A click on a
 * holder passes the phase at that position to onItemClick when it differs from the highlighted
 * one. It then moves checkedPosition and rebinds the old and new rows. For each row,
 * onBindViewHolder picks the active or disabled drawable and text style.
 */
package com.ixmevel.callevel.creator.training.views.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPhase
import com.ixmevel.callevel.ui.databinding.ItemChipBinding

import io.reactivex.disposables.CompositeDisposable

class CreatorPhaseAdapter(
    private val creatorTrainingPhases: List<CreatorTrainingPhase>,
    private val onItemClick: (CreatorTrainingPhase) -> Unit
) : RecyclerView.Adapter<CreatorPhaseAdapter.CreatorPhaseViewHolder>() {
    private val disposables = CompositeDisposable()
    /**
     * Index of the highlighted chip. Starting at 0 makes the first phase appear selected before
     * any click.
     */
    private var checkedPosition = 0
    override fun getItemCount(): Int = creatorTrainingPhases.size

    override fun onBindViewHolder(holder: CreatorPhaseViewHolder, position: Int) {
        holder.binding.chipCheckmark.visibility = View.GONE
        holder.binding.chipLabel.text = creatorTrainingPhases[position].name

        if (checkedPosition == position) {
            holder.binding.root.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.chip_active
            )
            holder.binding.chipLabel.setTextAppearance(R.style.Chip_Active_Text)
        } else {
            holder.binding.root.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.creator_chip_disabled
            )
            holder.binding.chipLabel.setTextAppearance(R.style.CreatorChip_Disabled_Text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorPhaseViewHolder {
        val item = ItemChipBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return CreatorPhaseViewHolder(item) { position -> onItemClick(creatorTrainingPhases[position]) }
    }

    inner class CreatorPhaseViewHolder(
        val binding: ItemChipBinding,
        onItemClicked: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Tapping the chip that is already highlighted skips the callback, so listeners
                // are not told about a phase that is already shown. The selection step below still
                // runs.
                if (bindingAdapterPosition != checkedPosition) {
                    onItemClicked(bindingAdapterPosition)
                }
                setSingleSelection(adapterPosition)
            }
        }

        private fun setSingleSelection(adapterPosition: Int) {
            if (adapterPosition == RecyclerView.NO_POSITION) return

            // The old row is notified before checkedPosition changes and the new row after, so
            // both rebind. Example: with 0 checked and a tap on 2, row 0 redraws as disabled and
            // row 2 as active.
            bindingAdapter?.notifyItemChanged(checkedPosition)
            checkedPosition = adapterPosition
            bindingAdapter?.notifyItemChanged(checkedPosition)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }
}
