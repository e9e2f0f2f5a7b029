package com.ixmevel.callevel.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.ixmevel.callevel.pro.R;

/**
 * Binding boilerplate for the RaceRecordsHeaderItem cell.
 */
public class RaceRecordsHeaderItem_ViewBinding implements Unbinder {

    /**
     * Creates a new RaceRecordsHeaderItem_ViewBinding
     * @param target the target object to initialize
     * @param view the view
     */
    @Deprecated
    public RaceRecordsHeaderItem_ViewBinding(final RaceRecordsHeaderItem target,
                                             final View view) {
        // Delegates to the context constructor; only the view's context is used.
        this(target, view.getContext());
    }

    /**
     * Creates a new RaceRecordsHeaderItem_ViewBinding
     * @param target the target object to initialize
     * @param context the context
     */
    public RaceRecordsHeaderItem_ViewBinding(final RaceRecordsHeaderItem target,
                                             final Context context) {
        Resources res = context.getResources();
        target.headerText = res.getString(R.string.personalRecords_runningPersonalRecords);
    }

    /**
     * Only a string is injected and no view references are kept, so unbind has nothing to clear.
     */
    @Override
    public void unbind() {
        //no-op
    }
}
