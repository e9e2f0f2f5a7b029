/*
 * Builds a header row for one day of the history list that the user cannot tap. The date is
 * formatted once in the constructor, and each bind only sets that text on the header cell.
 */
package com.ixmevel.callevel.activityHistory;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;

import java.util.Date;

/**
 * Header row over the history items of one day, showing that day's date.
 */
public class DateGroupHistoryListItem extends BaseActivityHistoryListItem {

    private final String dateText;

    public DateGroupHistoryListItem(Context context, Date date) {
        super(date);
        // The flags add the weekday, the date and the year, formatted for the device locale. Doing
        // this in the constructor keeps formatting out of every rebind.
        dateText = DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    @Override
    public int getViewTypeNum() {
        return DATE_GROUP_VIEW_TYPE;
    }

    @Override
    public OneLineCellHeaderLeftRightText getView(Context context, View existingView, ViewGroup parent) {
        // The recycled view is reused only when it is already this header type. Otherwise a new
        // one is inflated against the parent without attaching it, because the list attaches the
        // rows it is given.
        OneLineCellHeaderLeftRightText header = (existingView instanceof OneLineCellHeaderLeftRightText)
                ? (OneLineCellHeaderLeftRightText) existingView
                : (OneLineCellHeaderLeftRightText) LayoutInflater.from(context).inflate(R.layout.date_group_history_list_item, parent, false);
        header.setLeftText(dateText);
        return header;
    }

    @Override
    public boolean isClickable() {
        return false;
    }
}
