/*
 * List row that heads one activity type's section, showing the activity's small icon and display
 * name, with view type 0 and no click behaviour. Its id comes from System.nanoTime at
 * construction, so each rebuild of the list gives the same sections new ids.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.component.OneLineSectionHeaderWithIcon;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;

public class PersonalRecordListHeaderItem implements ListItem {

    private final long id;
    /**
     * Protected so that subclasses can draw the same activity into their own layouts.
     */
    protected final ActivityType activityType;

    public PersonalRecordListHeaderItem(ActivityType activityType) {
        this.id=System.nanoTime();
        this.activityType = activityType;
    }

    @Override
    public long getItemId() {
        return this.id;
    }

    @Override
    public int getViewTypeNum() {
        return 0;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public View getView(Context context, View view, ViewGroup viewGroup) {
        View mView = view;

        // A recycled view is reused only when it is a SingleLineCell; otherwise the header layout
        // is inflated without being attached to the parent, which an adapter's getView needs.
        if (mView == null || (!SingleLineCell.class.isInstance(mView))){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.personal_records_list_header_cell, viewGroup, false);
        }

        OneLineSectionHeaderWithIcon headerItem = (OneLineSectionHeaderWithIcon)mView;
        headerItem.setIcon(context.getResources().getDrawable(activityType.getSmallIconResId()));
        headerItem.setText(activityType.getActivityUiString(context));

        return mView;
    }

    @Override
    public void handleClick(Context context, ListView l, View v, int position, long id) {
        //nothing to do here
    }
}
