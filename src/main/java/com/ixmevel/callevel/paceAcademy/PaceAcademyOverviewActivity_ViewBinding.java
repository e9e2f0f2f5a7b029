/*
 * Binds a pace academy overview activity: two text views and a workouts RecyclerView become
 * fields, and taps on the header image call onEditPicClicked. The header image is held only by
 * this binding, which unbind uses to detach its listener.
 */
package com.ixmevel.callevel.paceAcademy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PaceAcademyOverviewActivity_ViewBinding implements Unbinder {
    private PaceAcademyOverviewActivity target;
    private View view7f0b0229;

    public PaceAcademyOverviewActivity_ViewBinding(final PaceAcademyOverviewActivity target, View source) {
        this.target = target;
        target.paceCalculations = Utils.findRequiredViewAsType(source, R.id.paceCalculations, "field 'paceCalculations'", TextView.class);
        target.baselineText = Utils.findRequiredViewAsType(source, R.id.baselineText, "field 'baselineText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.workoutsList, "field 'recyclerView'", RecyclerView.class);
        // The header image has no field on the activity, so the error text names only the method;
        // the view is not cast since only setOnClickListener is needed.
        View view = Utils.findRequiredView(source, R.id.header_image, "method 'onEditPicClicked'");
        this.view7f0b0229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditPicClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PaceAcademyOverviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.paceCalculations = null;
        target.baselineText = null;
        target.recyclerView = null;
        // Clearing the listener releases the activity captured by the anonymous listener.
        this.view7f0b0229.setOnClickListener(null);
        this.view7f0b0229 = null;
    }
}
