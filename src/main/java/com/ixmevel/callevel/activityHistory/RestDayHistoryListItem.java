/*
 * Fills a history list row for a day with no recorded activity. It shows three fixed resource
 * strings and no per-item data beyond the date passed to the base class. Clicks are turned off.
 */
package com.ixmevel.callevel.activityHistory;

import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;

import java.util.Date;

public class RestDayHistoryListItem extends BaseActivityHistoryListItem {

    public RestDayHistoryListItem(Date itemDate) {
        super(itemDate);
    }

    @Override
    public int getViewTypeNum() {
        // The adapter uses this type number to hand back only views that were built for rest-day
        // rows.
        return REST_DAY_VIEW_TYPE;
    }

    @Override
    public TwoLineCell getView(Context context, View existingView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TwoLineCell. Otherwise a new one is
        // inflated without attaching it, so the parent list can add it itself.
        TwoLineCell twoLineCell = (existingView != null && TwoLineCell.class.isInstance(existingView)) ? (TwoLineCell)existingView :
                (TwoLineCell)(((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.two_line_large_cell_layout, parent, false));

        int rowHeight = twoLineCell.getResources().getDimensionPixelSize(R.dimen.two_line_large_cell_row_height);
        // List rows need AbsListView params, so the fixed large-cell height is set on every call,
        // including for reused cells.
        twoLineCell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        twoLineCell.getLeftIconCaptionTextView().setText(context.getString(R.string.history_rest_day));
        twoLineCell.getFirstLineTextView().setText(context.getString(R.string.practice_makes_perfect));
        twoLineCell.getSecondLineTextView().setText(context.getString(R.string.just_like_dream_time));

        return twoLineCell;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append("{")
            .append("BaseClass.toString=").append(super.toString())
            .append("}");
        return sb.toString();
    }

    @Override
    public boolean isClickable() {
        // Returning false keeps the list from treating these rows as tappable.
        return false;
    }
}
