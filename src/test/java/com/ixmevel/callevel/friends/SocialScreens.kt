package com.ixmevel.callevel.friends

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (its frames included) until the condition holds or 10 s have passed. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition() || System.currentTimeMillis() > end) return
        Thread.sleep(20)
    }
}

/** Every item of the list's adapter, each bound into a new holder of its type. */
fun boundItems(list: RecyclerView): List<View> {
    val adapter = list.adapter ?: return emptyList()
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        holder.itemView
    }
}
