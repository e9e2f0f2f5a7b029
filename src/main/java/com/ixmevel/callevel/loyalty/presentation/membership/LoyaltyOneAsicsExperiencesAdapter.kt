/*
 * Shows a fixed list of loyalty experiences in a RecyclerView, with one inflated card per item. A
 * tap on a card is passed back to the caller along with that item's experience. The list is held
 * as given and is not changed here, so the item count and positions always match it.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperience
import com.ixmevel.callevel.loyalty.databinding.LoyaltyItemOneAsicsExperienceBinding

class LoyaltyOneAsicsExperiencesAdapter(
    private val experiences: List<LoyaltyExperience>,
    private val onClick: (LoyaltyExperience) -> Unit
) : RecyclerView.Adapter<LoyaltyOneAsicsExperiencesItemViewHolder>() {
    override fun getItemCount(): Int = experiences.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoyaltyOneAsicsExperiencesItemViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        return LoyaltyOneAsicsExperiencesItemViewHolder(
            LoyaltyItemOneAsicsExperienceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LoyaltyOneAsicsExperiencesItemViewHolder, position: Int) {
        val experience = experiences[position]
        // The lambda captures the experience for this position, so a recycled holder reports the
        // item it was last bound to.
        holder.bind(experience) {
            onClick(experience)
        }
    }
}
