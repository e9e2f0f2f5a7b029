/*
 * Lists the entries of the navigation drawer, each with an icon, a title string and a
 * selected-background resource id. getNavDrawerItemForIndex maps a drawer position to an entry by
 * declaration order, so reordering the constants changes which entry each index selects.
 */
package com.ixmevel.callevel.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixmevel.callevel.R;

public enum NavDrawerItem {

    START_NAV_ITEM(R.drawable.start_record_icon, R.string.start_nav_item_title, R.color.pink_200),
    ME_NAV_ITEM(R.drawable.profile_icon, R.string.your_profile, R.color.pink_200),
    GOALS_NAV_ITEM(R.drawable.goals_icon, R.string.goals, R.color.pink_200),
    FRIENDS_NAV_ITEM(R.drawable.connect_icon, R.string.friends_title, R.color.pink_200),
    TRAINING_NAV_ITEM(R.drawable.training_icon, R.string.studio_nav_item_title, R.color.pink_200),
    CHALLENGE_NAV_ITEM(R.drawable.competitions_icon, R.string.competitions_title, R.color.pink_200),
    /**
     * All three ids are 0, which is not a valid resource id. getIconDrawable and getTitleText
     * would throw a resource-not-found error for this entry, so callers must not ask it for an
     * icon or a title.
     */
    DIVIDER_NAV_ITEM(0, 0, 0),
    SETTINGS_NAV_ITEM(R.drawable.settings_icon, R.string.settings, R.color.pink_200);

    private int drawableResource;
    private int titleTextResource;
    private int selectedBackgroundResource;

    NavDrawerItem(int drawableResource, int titleTextResource, int selectedBackgroundResource) {
        this.drawableResource = drawableResource;
        this.titleTextResource = titleTextResource;
        this.selectedBackgroundResource = selectedBackgroundResource;
    }

    public static NavDrawerItem getNavDrawerItemForIndex(int index) {
        NavDrawerItem itemAtIndex;
        NavDrawerItem[] values = values();
        // Any index outside 0..7, for example -1 or 8, falls back to START_NAV_ITEM instead of
        // throwing.
        if (index >= 0 && index < values.length) {
            itemAtIndex = values[index];
        } else {
            itemAtIndex = values[0];
        }
        return itemAtIndex;
    }

    public Drawable getIconDrawable(Context context) {
        // Resolves the id on each call, so the Drawable returned is a new lookup every time.
        return context.getResources().getDrawable(this.drawableResource);
    }

    public int getSelectedBackgroundResource() {
        return selectedBackgroundResource;
    }

    public String getTitleText(Context context) {
        return context.getString(this.titleTextResource);
    }

    public int getTitleTextResource() {
        return titleTextResource;
    }
}
