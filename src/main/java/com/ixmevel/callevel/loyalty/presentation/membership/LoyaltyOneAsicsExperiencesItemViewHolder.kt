/*
 * Fills one experience card. It builds an ActionCell that shows the title and subtitle with a
 * disclosure mode, and a pluralised points label. It passes both, with the image URL, to the card
 * view along with a click callback for the bound experience.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyExperience
import com.ixmevel.callevel.loyalty.databinding.LoyaltyItemOneAsicsExperienceBinding
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.ActionCellMode
import com.ixmevel.callevel.ui.cards.CardData

class LoyaltyOneAsicsExperiencesItemViewHolder(private val binding: LoyaltyItemOneAsicsExperienceBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        experience: LoyaltyExperience,
        onClick: (LoyaltyExperience) -> Unit
    ) {
        val context = binding.root.context
        // A new ActionCell is created on every bind rather than reused from the previous binding.
        val actionCell = ActionCell(context).apply {
            this.title = experience.title
            this.subtitle = experience.subtitle
            this.actionCellMode = ActionCellMode.DISCLOSURE
        }

        // A missing points value is shown as 0; for example, null selects the zero quantity form
        // with 0 filled in.
        val pointsAmount = experience.points ?: 0
        val pointsSubLabel = String.format(
            binding.root.resources.getQuantityString(
                R.plurals.loyalty_experiences_label_text,
                pointsAmount,
                pointsAmount
            )
        )

        binding.experienceItem.setCardData(
            CardData.FullCard(
                label = pointsSubLabel,
                image = -1,
                imageUrl = experience.imageUrl,
                content = actionCell
            ) {
                // A tap anywhere on the card calls onClick with the experience bound here.
                onClick(experience)
            }
        )
    }
}
