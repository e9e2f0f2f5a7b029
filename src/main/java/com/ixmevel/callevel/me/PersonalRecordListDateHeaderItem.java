/*
 * A non-clickable list row that shows a date string in a header cell and reports view type 0.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.databinding.PersonalRecordHeaderCellBinding;
import com.ixmevel.callevel.ui.HeaderCell;

class PersonalRecordListDateHeaderItem implements ListItem {
    private final long id;
    private final String dateString;

    public PersonalRecordListDateHeaderItem( String dateString ) {
        // Each instance gets a fresh id from System.nanoTime, so headers rebuilt on reload get new
        // ids.
        this.id = System.nanoTime();
        this.dateString = dateString;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    /**
     * No-op: isClickable is false, so adapters that honour it disable this row.
     */
    @Override
    public void handleClick(Context context, ListView list, View v, int pos, long id) {

    }


    @Override
    public View getView(Context context, View v, ViewGroup parent) {
        // A recycled view is reused only if it is a HeaderCell; otherwise a header cell is
        // inflated.
        if (!(v instanceof HeaderCell)) {
            v = PersonalRecordHeaderCellBinding.inflate(LayoutInflater.from(context)).getRoot();
        }
        HeaderCell cell = (HeaderCell) v;
        cell.setTitleStart(dateString);

        return cell;
    }

    @Override
    public int getViewTypeNum() {
        return 0;
    }
}
