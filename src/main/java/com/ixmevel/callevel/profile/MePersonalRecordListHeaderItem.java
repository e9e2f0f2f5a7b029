/*
 * Section header for a personal records list that adds a share button to the plain activity
 * header, drawing the same icon and activity name as its parent but from its own layout. It keeps
 * the parent's view type 0, so the adapter treats both header kinds as one recyclable type.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.component.OneLineSectionHeaderWithLeftIconRightImageButton;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;

public class MePersonalRecordListHeaderItem extends PersonalRecordListHeaderItem {
    private View.OnClickListener shareListener;

    public MePersonalRecordListHeaderItem(ActivityType activityType, View.OnClickListener shareListener) {
        super(activityType);
        this.shareListener = shareListener;
    }

    @Override
    public View getView(Context context, View view, ViewGroup viewGroup) {
        View mView = view;

        // A recycled view is kept only if it is a SingleLineCell; null or any other view leads to
        // inflating the share-button layout.
        if (mView == null || (!SingleLineCell.class.isInstance(mView))) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.me_personal_records_list_header_cell, viewGroup, false);
        }

        OneLineSectionHeaderWithLeftIconRightImageButton cell = (OneLineSectionHeaderWithLeftIconRightImageButton) mView;

        cell.setIcon(context.getResources().getDrawable(activityType.getSmallIconResId()));
        cell.setImageButtonDrawable(context.getResources().getDrawable(R.drawable.framework_share_icon_blue));
        cell.setImageButtonClickListener(shareListener);
        cell.setImageButtonBackgroundResource(R.color.light_gray);
        // Tagging the button with the section's activity type lets the single shareListener tell
        // which section's button was tapped.
        cell.setImageButtonTag(activityType);
        cell.setText(activityType.getActivityUiString(context));
        cell.setImageButtonVisibility(View.VISIBLE);

        return mView;
    }
}
