package com.ixmevel.callevel.achievements

import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import io.reactivex.Single

/**
 * The running personal records (fastest race distances and the like) as achievement badges;
 * RunningPersonalRecordsAchievementsProviderImpl is the implementation.
 */
interface RunningPersonalRecordsAchievementsProvider {
    fun loadRunningPersonalRecordsAchievements(): Single<List<UIAchievementData>>
}
