/*
 * Enumerates the start drawer's three entries, each with its drawer position, icon and label
 * resources.
 */
package com.ixmevel.callevel.pro.trip;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.ixmevel.callevel.pro.R;

enum StartNavDrawerItem {

    /**
     * Positions 0, 1 and 2 match declaration order; the adapter relies on them being contiguous
     * from zero.
     */
    ACTIVITY_TYPE(0, R.drawable.blue_running, R.string.nav_drawer_activity_type),
    START(1, R.drawable.ic_play_arrow, R.string.nav_drawer_start),
    SETTINGS(2, R.drawable.ic_settings, R.string.nav_drawer_settings);

    private final int position;
    @DrawableRes
    private final int drawableRes;
    @StringRes
    private final int stringRes;

    private StartNavDrawerItem(final int position, @DrawableRes final int drawableRes, @StringRes final int stringRes) {
        this.position = position;
        this.drawableRes = drawableRes;
        this.stringRes = stringRes;
    }

    public int getPosition() {
        return position;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getStringRes() {
        return stringRes;
    }

    /**
     * Linear scan over the values; for example position 1 returns START, while 3 or -1 throws a
     * RuntimeException.
     */
    public static StartNavDrawerItem fromPosition(final int position) {
        for (StartNavDrawerItem item : StartNavDrawerItem.values()) {
            if (position == item.position) {
                return item;
            }
        }

        throw new RuntimeException("No match for provided position " + position);
    }
}
