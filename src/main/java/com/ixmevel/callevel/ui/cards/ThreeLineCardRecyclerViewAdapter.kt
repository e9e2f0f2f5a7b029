/*
 * Shows a fixed list of CardData in a RecyclerView: every holder wraps a new ThreeLineCard, and
 * binding assigns the item at that position to the card's cardData.
 */
package com.ixmevel.callevel.ui.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ThreeLineCardRecyclerViewAdapter(private val items: List<CardData>) : RecyclerView.Adapter<ThreeLineCardRecyclerViewAdapter.CardHolder>() {
    inner class CardHolder(val card: ThreeLineCard) : RecyclerView.ViewHolder(card)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]
        holder.card.cardData = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(ThreeLineCard(parent.context))
}
