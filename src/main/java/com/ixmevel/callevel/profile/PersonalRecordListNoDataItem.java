/*
 * Placeholder row shown when there are no personal records; all of its content comes from its
 * layout, since getView fills in nothing. It reports view type 2 and is clickable, and tapping it
 * starts CalleVelActivity.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

public class PersonalRecordListNoDataItem implements ListItem
{
    private final long id;

    public PersonalRecordListNoDataItem() {
        this.id = System.nanoTime();
    }

    @Override
    public long getItemId() {
        return this.id;
    }

    @Override
    public int getViewTypeNum() {
        return 2;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public TwoLineCell getView(Context context, View view, ViewGroup viewGroup) {
        LogUtil.d("PersonalRecordListNoDataItem","in getView");

        // A recycled view is reused only when it is a TwoLineCell; otherwise the no-data layout is
        // inflated.
        if (view == null || (!TwoLineCell.class.isInstance(view))){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.personal_records_list_no_data_cell, viewGroup, false);
        }

        return (TwoLineCell)view;
    }

    @Override
    public void handleClick(final Context context, ListView l, View v, int position, long id) {
        LogUtil.d("PersonalRecordListNoDataItem", "in handleClick");
        // The fragment passes its activity as the context, so the activity is started from within
        // the existing task.
        Intent it = new Intent(context, CalleVelActivity.class);
        // CLEAR_TOP finishes any activities above an existing CalleVelActivity in the task and
        // brings that instance forward, rather than stacking a new one.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

}
