/*
 * Supplies the watch start screen's navigation drawer with its items. Every position is mapped
 * through StartNavDrawerItem.fromPosition to get the label, the icon and the item passed to the
 * callback, and the count is the number of enum values, so positions stay valid only while item
 * positions run from zero without gaps.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.drawer.WearableNavigationDrawer;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.CalleVelWearApplication;

public class StartNavDrawerAdapter extends WearableNavigationDrawer.WearableNavigationDrawerAdapter {

    interface ItemSelectedCallback {

        void onItemSelected(StartNavDrawerItem item);
    }

    private final Context context;
    private final ItemSelectedCallback itemSelectedCallback;

    public StartNavDrawerAdapter(final ItemSelectedCallback itemSelectedCallback) {
        // Resources are loaded through the application context rather than an activity.
        context = CalleVelWearApplication.getApplication();
        this.itemSelectedCallback = itemSelectedCallback;
    }

    @Override
    public String getItemText(final int position) {
        return context.getString(StartNavDrawerItem.fromPosition(position).getStringRes());
    }

    @Override
    public Drawable getItemDrawable(final int position) {
        Drawable drawable = context.getDrawable(StartNavDrawerItem.fromPosition(position).getDrawableRes());

        // getDrawable may return null; only a found drawable is tinted white.
        if (null != drawable) {
            drawable.setTint(context.getColor(R.color.white));
        }

        return drawable;
    }

    @Override
    public void onItemSelected(final int position) {
        itemSelectedCallback.onItemSelected(StartNavDrawerItem.fromPosition(position));
    }

    @Override
    public int getCount() {
        return StartNavDrawerItem.values().length;
    }
}
