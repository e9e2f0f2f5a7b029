/*
 * Binds a personal record list fragment: finds its compare-workouts button and copies five label
 * strings from the app resources into the fragment.
 */
package com.ixmevel.callevel.me;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class MePersonalRecordRankListFragment_ViewBinding implements Unbinder {
    private MePersonalRecordRankListFragment target;

    public MePersonalRecordRankListFragment_ViewBinding(MePersonalRecordRankListFragment target, View source) {
        this.target = target;
        target.compareWorkoutsButton = Utils.findRequiredViewAsType(source, R.id.compareWorkoutsButton, "field 'compareWorkoutsButton'", Button.class);
        // Strings come from the resources of the source view's context, so they follow that
        // context's locale and configuration at bind time.
        Resources res = source.getContext().getResources();
        target.fastestRace = res.getString(R.string.me_personalRecords_fastestRace);
        target.fiveK = res.getString(R.string.trip_records_5K);
        target.tenK = res.getString(R.string.trip_records_10K);
        target.halfMarathon = res.getString(R.string.trip_records_halfMarathon);
        target.marathon = res.getString(R.string.trip_records_marathon);
    }

    @Override
    public void unbind() {
        MePersonalRecordRankListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the button is cleared; the label strings hold no view and stay set after unbind.
        target.compareWorkoutsButton = null;
    }
}
