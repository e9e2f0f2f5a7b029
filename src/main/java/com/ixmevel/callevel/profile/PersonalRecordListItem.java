/*
 * List row for one personal record: the stat's description on the first line, its formatted date
 * on the second and its formatted value on the right. It reports view type 1, is not clickable and
 * takes its id from System.nanoTime at construction, so rebuilt rows never keep earlier ids.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.pro.R;

public class PersonalRecordListItem implements ListItem {

    private final PersonalRecordStat record;
    private final long id;

    public PersonalRecordListItem(PersonalRecordStat record) {
        this.id = System.nanoTime();
        this.record = record;
    }

    @Override
    public long getItemId() {
        return this.id;
    }

    @Override
    public int getViewTypeNum() {
        return 1;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public TwoLineCell getView(Context context, View view, ViewGroup viewGroup) {
        View mView = view;

        // A recycled view is reused only when it is already a TwoLineCell, so a header row handed
        // back by the list is never cast to a TwoLineCell; in any other case the stat layout is
        // inflated.
        if (mView == null || (!TwoLineCell.class.isInstance(mView))){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.personal_records_list_stat_cell, viewGroup, false);
        }

        TwoLineCell cell = (TwoLineCell)mView;
        cell.getFirstLineTextView().setText(record.getStatDescription());
        cell.getSecondLineTextView().setText(record.getFormattedRecordDate(context));
        cell.getRightText().setText(record.getFormattedStatValue(context));

        return cell;
    }

    @Override
    public void handleClick(Context context, ListView l, View v, int position, long id) {
        //nothing to do here
    }
}
