/*
 * Supplies a TallCard per view holder from a fixed list: the item count is the list size, each
 * holder gets a new TallCard, and binding assigns the item's CardData.
 */
package com.ixmevel.callevel.ui.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TallCardRecyclerViewAdapter(private val items: List<CardData>) : RecyclerView.Adapter<TallCardRecyclerViewAdapter.CardHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = items[position]

        // The setter redraws the recycled card.
        holder.card.cardData = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        return CardHolder(TallCard(parent.context))
    }

    inner class CardHolder(val card: TallCard) : RecyclerView.ViewHolder(card)
}
