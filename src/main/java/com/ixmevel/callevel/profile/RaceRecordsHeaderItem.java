/*
 * Draws the fixed, non-clickable heading at the top of the personal records list. It uses view
 * type 0, apart from the record rows, and has no click behaviour. getView inflates or reuses the
 * header layout, binds the heading string through ButterKnife, and then sets the icon, a light
 * gray background and the text, and hides the image button.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.ixmevel.callevel.component.OneLineSectionHeaderWithLeftIconRightImageButton;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;

public class RaceRecordsHeaderItem implements ListItem {

    /**
     * Filled by ButterKnife.bind in getView from the personal records heading string resource; it
     * is null before the first getView call.
     */
    @SuppressWarnings("UnusedDeclaration")
    @BindString(R.string.personalRecords_runningPersonalRecords)
    String headerText;

    /**
     * Captured at construction, so a new header instance gets a new id.
     */
    private final long id = System.nanoTime();

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int getViewTypeNum() {
        return 0;
    }

    @Override
    public View getView(final Context context, final View convertView, final ViewGroup parent) {
        OneLineSectionHeaderWithLeftIconRightImageButton cell;
        if ((convertView == null) || !SingleLineCell.class.isInstance(convertView)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            cell = (OneLineSectionHeaderWithLeftIconRightImageButton) inflater.inflate(R.layout.me_personal_records_list_header_cell, parent, false);
        } else {
            cell = (OneLineSectionHeaderWithLeftIconRightImageButton) convertView;
        }

        // Must run before setText below, which reads headerText.
        ButterKnife.bind(this, cell);
        cell.setIcon(ContextCompat.getDrawable(context, R.drawable.goals_badge_dr));
        cell.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));
        cell.setText(headerText);
        // Hidden on every bind so the button never shows on this header, even on a reused view.
        cell.setImageButtonVisibility(View.GONE);
        return cell;
    }

    /**
     * Empty because isClickable always returns false.
     */
    @Override
    public void handleClick(final Context context, final ListView listView, final View view, int position, long id){}
}
