package com.ixmevel.callevel.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.ixmevel.callevel.pro.R

object NavDrawerItemProvider {

    //The order of NavDrawerItem is important and defines the order the item should appear in the nav drawer list.
    enum class NavDrawerItem(
            @IdRes val resourceId: Int,
            @StringRes val titleTextResource: Int,
            private val drawableResProvider: NavItemDrawableResProvider) {
        START_NAV_ITEM(
                com.facebook.R.id.start,
                R.string.global_startTabTitle,
                StaticDrawableResItem(R.drawable.ic_start)),
        ME_NAV_ITEM(
                R.id.me,
                R.string.global_meTabTitle,
                StaticDrawableResItem(R.drawable.ic_me)),
        GUIDED_WORKOUTS_NAV_ITEM(
                R.id.guided_workouts,
                R.string.global_guided_workouts,
                AudioCoachingNavItemHandler
                ),
        GOALS_NAV_ITEM(
                R.id.goals,
                R.string.goals_activityLabel,
                StaticDrawableResItem(R.drawable.ic_goals)),
        COMMUNITY_NAV_ITEM(
                R.id.friends,
                R.string.global_friendsTabTitle,
                FeedNavItemHandler),
        TRAINING_NAV_ITEM(
                R.id.training,
                R.string.global_trainingTabTitle,
                StaticDrawableResItem(R.drawable.ic_training)),
        CHALLENGE_NAV_ITEM(
                R.id.challenge,
                R.string.global_challengesTabTitle,
                StaticDrawableResItem(R.drawable.ic_challenges)),
        RACES_NAV_ITEM(
                R.id.races,
                R.string.races_tab_title,
                VirtualRaceNavItemHandler),
        DIVIDER_NAV_ITEM(
                0,
                0,
                StaticDrawableResItem(0)),
        SETTINGS_NAV_ITEM(
                R.id.settings,
                R.string.global_settings,
                StaticDrawableResItem(R.drawable.ic_gear));

        private var lastDrawableUsed : Int? = null

        //Created on first click
        private val clickHandler : NavItemClickHandler by lazy {
            createClickHandler()
        }

        private fun createClickHandler() : NavItemClickHandler {
            return when(this) {
                RACES_NAV_ITEM -> VirtualRaceNavItemHandler
                GUIDED_WORKOUTS_NAV_ITEM -> AudioCoachingNavItemHandler
                else -> NoOpNavItemClickHandler
            }
        }

        fun getTitleText(context: Context):String {
            return context.getString(titleTextResource)
        }

        fun getIconDrawable(context: Context): Drawable? {
            val resource = drawableResProvider.getResource(context).apply {
                updateLastUsedDrawable(this)
            }
            return ResourcesCompat.getDrawable(context.resources, resource, context.theme)
        }

        private fun updateLastUsedDrawable(@DrawableRes drawable: Int) {
            lastDrawableUsed =  drawable
        }

        fun needsDrawableUpdate(context: Context) : Boolean {
            lastDrawableUsed?.let { it ->
                drawableResProvider.getResource(context).let { targetDrawable ->
                    if(it == targetDrawable) {
                        return false
                    }
                }
            }
            return true
        }

        fun getSelectedBackgroundColor(context: Context) : Int {
            ResourcesCompat.getColor(context.resources, R.color.primaryColor, null).let { color ->
                return Color.argb(26, Color.red(color), Color.green(color), Color.blue(color))
            }
        }

        fun handleClick(context: Context) {
            clickHandler.handleClick(context)
        }

    }

    private val navDrawerItemList : List<NavDrawerItem> =  NavDrawerItem.values().toList()

    fun getFilteredList(itemFilter: NavDrawerItemFilter) : List<NavDrawerItem> {
        return navDrawerItemList.filter(itemFilter.predicate)
    }

    fun getItemForIndex(index: Int) : NavDrawerItem {
        return if(index in 0..navDrawerItemList.lastIndex) {
            return navDrawerItemList[index]
        } else {
            NavDrawerItem.START_NAV_ITEM
        }
    }

}
