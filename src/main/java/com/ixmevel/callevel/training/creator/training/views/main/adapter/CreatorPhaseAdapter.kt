/*
 * Shows one selectable chip per training phase and keeps exactly one of them highlighted. A tap on
 * a chip that is not already chosen hands that phase to the caller's callback. The tap then moves
 * the shared selected index and redraws the old and new chips, so that binding restyles them.
 */
package com.ixmevel.callevel.training.creator.training.views.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPhase
import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.ui.databinding.ItemChipBinding

import io.reactivex.disposables.CompositeDisposable

class CreatorPhaseAdapter(private val creatorTrainingPhases: List<CreatorTrainingPhase>,
                          private val onItemClick: (CreatorTrainingPhase)-> Unit) : RecyclerView.Adapter<CreatorPhaseAdapter.CreatorPhaseViewHolder>() {

    private val disposables = CompositeDisposable()
    /**
     * Index of the highlighted chip; starting at 0 makes the first phase active before any tap.
     */
    private var checkedPosition = 0

    override fun getItemCount(): Int {
        return creatorTrainingPhases.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorPhaseViewHolder {
        return CreatorPhaseViewHolder(
            ItemChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            onItemClick(creatorTrainingPhases[it])
        }
    }

    override fun onBindViewHolder(holder: CreatorPhaseViewHolder, position: Int) {
        holder.binding.chipCheckmark.visibility = View.GONE
        holder.binding.chipLabel.text = creatorTrainingPhases[position].name
        // Only the chip at the selected index gets the active background and text style, and every
        // other chip is set to the disabled style, so a recycled view never keeps a stale
        // highlight.
        if (checkedPosition == position) {
            holder.binding.root.background =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.chip_active)
            holder.binding.chipLabel.setTextAppearance(R.style.Chip_Active_Text)
        } else {
            holder.binding.root.background =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.creator_chip_disabled)
            holder.binding.chipLabel.setTextAppearance(R.style.CreatorChip_Disabled_Text)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        disposables.clear()
    }

    inner class CreatorPhaseViewHolder(
        val binding: ItemChipBinding,
        onItemClicked: (adapterPosition: Int) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // The callback fires only for a valid position that differs from the current
                // selection, so tapping the already active chip reports nothing.
                if (bindingAdapterPosition != checkedPosition && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onItemClicked(bindingAdapterPosition)
                }
                setSingleSelection(adapterPosition)
            }
        }

        private fun setSingleSelection(adapterPosition: Int) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // Notifying the previous index before the change and the new index after it makes both
            // chips rebind: with 0 selected, tapping 2 redraws 0 as disabled and then 2 as active.
            bindingAdapter?.notifyItemChanged(checkedPosition)
            checkedPosition = adapterPosition
            bindingAdapter?.notifyItemChanged(checkedPosition);
        }
    }
}
