/*
 * Renders the non-clickable header row of the personal-record alert list, showing how many new
 * records were set. The count given to the constructor stays fixed for the item's life, and it
 * feeds both a subtitle string and a pluralised cell title each time the view is bound.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevel.callevel.component.GoalMegaCellTwoLineDisplayCellWithIcon;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

public class PersonalRecordFitnessAlertHeaderListItem implements ListItem{
    private static final String TAG = PersonalRecordFitnessAlertHeaderListItem.class.getSimpleName();

    private final long id;
    private final int numAlerts;

    public PersonalRecordFitnessAlertHeaderListItem(int inNumAlerts){
        LogUtil.d(TAG, "in constructor");
        // A time-based id marks this instance, not its count, so two headers with the same count
        // still get different ids.
        this.id = System.nanoTime();
        this.numAlerts = inNumAlerts;
    }

    @Override
    public int getViewTypeNum() {
        return 1;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        // Do nothing on header
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View v;
        // A recycled view is reused only if it is a TwoLineCell; a null view or any other view
        // causes the header layout to be inflated fresh.
        if (convertView != null && TwoLineCell.class.isInstance(convertView)) {
            v = convertView;
        } else {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.alerts_personal_record_header_list_item, parent, false);
        }

        TextView subtitle = (TextView) v.findViewById(R.id.subtitle_text);
        String subtitleText = context.getString(R.string.alerts_prs_subtitle, numAlerts);
        subtitle.setText(subtitleText);

        GoalMegaCellTwoLineDisplayCellWithIcon prRecordCell = (GoalMegaCellTwoLineDisplayCellWithIcon) v.findViewById(R.id.cell_personal_records);
        // numAlerts is passed twice, once to choose the plural form and once as the format
        // argument: 1 picks the singular form with 1 inserted, and 4 picks the plural form with 4
        // inserted.
        String recordText = context.getResources().getQuantityString(R.plurals.profile_achievement_new_prs_header, numAlerts, numAlerts);
        prRecordCell.firstLineTextView.setText(recordText);
        String recordSubtitle = context.getString(R.string.profile_achievement_created);
        prRecordCell.secondLineTextView.setText(recordSubtitle);

        return v;
    }
}
