package com.ixmevel.callevel.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.ixmevel.callevel.pro.R;

/**
 * Binding boilerplate for the RaceRecordListItem cell.
 */
public class RaceRecordListItem_ViewBinding implements Unbinder {

    /**
     * Constructs a new RaceRecordListItem_ViewBinding
     * @param target the object we inject to
     * @param view the view
     */
    @Deprecated
    public RaceRecordListItem_ViewBinding(RaceRecordListItem target, View view) {
        // The view is used only for its context; the string resource needs nothing else.
        this(target, view.getContext());
    }

    /**
     * Create a new RaceRecordListItem_ViewBinding
     * @param target the object being injected into
     * @param context the context
     */
    public RaceRecordListItem_ViewBinding(final RaceRecordListItem target, final Context context) {
        Resources res = context.getResources();
        target.trainForIt = res.getString(R.string.trip_record_not_run);
    }

    /**
     * No views are held, so there is nothing to release.
     */
    @Override
    public void unbind(){
        //do nothing
    }

}
