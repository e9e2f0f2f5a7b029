/*
 * Binds a fixed list of achievement data to badge views. Each holder wraps a newly made untitled
 * badge, all rows share one view type, and binding hands the badge the item at that position.
 */
package com.ixmevel.callevel.ui.achievementbadge

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ui.detailedachievementbadge.DetailedAchievementBadgeHolder
import com.ixmevel.callevel.ui.detailedachievementbadge.DetailedUntitledAchievementBadge

/**
 * The row of achievement badges of the profile's achievements holder.
 */
class AchievementsAdapter(val items: List<UIAchievementData>) :
        RecyclerView.Adapter<DetailedAchievementBadgeHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailedAchievementBadgeHolder =
        DetailedAchievementBadgeHolder(DetailedUntitledAchievementBadge(parent.context))

    override fun onBindViewHolder(holder: DetailedAchievementBadgeHolder, position: Int) {
        holder.badge.achievement = items[position]
    }
}
