/*
 * Renders the non-clickable footer row of the personal-record alert list. Each time the row is
 * bound, it hands the row's two share buttons to the owning FitnessAlertActivity, so the activity,
 * not this item, decides what the buttons do.
 */
package com.ixmevel.callevel.alerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

public class PersonalRecordFitnessAlertFooterListItem implements ListItem{
    private static final String TAG = PersonalRecordFitnessAlertFooterListItem.class.getSimpleName();

    private final long id;
    private final FitnessAlertActivity activity;

    public PersonalRecordFitnessAlertFooterListItem(FitnessAlertActivity inActivity){
        LogUtil.d(TAG, "in constructor");
        // The id comes from System.nanoTime() at construction, so it identifies this instance
        // rather than any content, and building a new footer gives a new id.
        this.id = System.nanoTime();
        this.activity = inActivity;
    }

    @Override
    public int getViewTypeNum() {
        // View type 3 keeps the footer apart from the header (1) and record rows (2).
        return 3;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        // Do nothing on footer list item clicks
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.alerts_personal_record_share_footer_list_item, parent, false);
        }

        Button fbButton = (Button) v.findViewById(R.id.button_facebook);
        Button twitterButton = (Button) v.findViewById(R.id.button_twitter);
        // This runs on every bind, including for recycled views, so the activity always holds the
        // buttons of the view most recently returned.
        activity.setFacebookButton(fbButton);
        activity.setTwitterButton(twitterButton);

        return v;
    }
}
