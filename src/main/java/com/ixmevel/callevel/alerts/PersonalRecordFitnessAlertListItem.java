/*
 * Renders one personal record as a non-clickable row. Each time the row is bound, the record's
 * formatted value, its description and its stat-type icon fill a TwoLineCell.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.logging.log.LogUtil;

public class PersonalRecordFitnessAlertListItem implements ListItem {
    private static final String TAG = PersonalRecordFitnessAlertListItem.class.getSimpleName();

    private final long id;
    private final PersonalRecordStat record;

    public PersonalRecordFitnessAlertListItem(PersonalRecordStat record) {
        LogUtil.d(TAG, "in constructor");
        this.id = System.nanoTime();
        this.record = record;
    }

    @Override
    public int getViewTypeNum() {
        // View type 2 sits between the header (1) and footer (3) rows of the same list.
        return 2;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        // Do nothing on PR list item clicks
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View v;
        // Any non-null recycled view is reused without a type check, so the caller must pass only
        // views built for this view type.
        if (convertView != null) {
            v = convertView;
        } else {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.alerts_personal_record_list_item, parent, false);
        }

        // The whole row view is cast to TwoLineCell, so the inflated layout's root must be a
        // TwoLineCell or this line throws ClassCastException.
        TwoLineCell recordCell = (TwoLineCell) v;
        recordCell.getFirstLineTextView().setText(record.getFormattedStatValue(context));
        recordCell.getSecondLineTextView().setText(record.getStatDescription());
        recordCell.getLeftIcon().setImageResource(record.getStatTypeIconResId());

        return v;
    }
}
