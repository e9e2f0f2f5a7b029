/*
 * Binds a fixed list of achievements to RecyclerView rows. Each holder gets a new badge, and every
 * bind reassigns its achievement, which redraws the badge and replaces its click listener.
 */
package com.ixmevel.callevel.ui.detailedachievementbadge

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData

class DetailedUntitledAchievementBadgeAdapter(val items: List<UIAchievementData>) :
        RecyclerView.Adapter<DetailedAchievementBadgeHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailedAchievementBadgeHolder = DetailedAchievementBadgeHolder(DetailedUntitledAchievementBadge(parent.context))

    override fun onBindViewHolder(holder: DetailedAchievementBadgeHolder, position: Int) {
        holder.badge.achievement = items[position]
    }
}
