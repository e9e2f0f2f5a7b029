package com.ixmevel.callevel.trips.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of an [RkCheckboxAdapter]; shows the answer (and its checkbox state) it is bound to.
 */
abstract class RkCheckBoxViewHolder<A>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun setAnswer(answer: A?)
}
