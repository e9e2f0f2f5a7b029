/*
 * Wraps a badge view as a RecyclerView row, keeping it typed.
 */
package com.ixmevel.callevel.ui.detailedachievementbadge

import androidx.recyclerview.widget.RecyclerView

class DetailedAchievementBadgeHolder(val badge: DetailedUntitledAchievementBadge) :
        RecyclerView.ViewHolder(badge)
