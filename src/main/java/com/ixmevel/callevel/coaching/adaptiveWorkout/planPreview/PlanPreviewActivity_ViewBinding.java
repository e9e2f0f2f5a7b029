/*
 * Binds the list, toolbar, root container, save button and loading overlay of a
 * PlanPreviewActivity. The save button's clicks go to savePlanClick through a debouncing listener,
 * and that button is kept in a private field so unbind can detach it. unbind nulls every bound
 * field and throws on a second call.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlanPreviewActivity_ViewBinding implements Unbinder {
    private PlanPreviewActivity target;

    private View view7f0b0746;

    public PlanPreviewActivity_ViewBinding(final PlanPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, 2131429070, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, 2131429576, "field 'toolbar'", Toolbar.class);
        target.rootView = Utils.findRequiredViewAsType(source, 2131429730, "field 'rootView'", ViewGroup.class);
        view = Utils.findRequiredView(source, 2131429190, "field 'savePlanButton' and method 'savePlanClick'");
        target.savePlanButton = Utils.castView(view, 2131429190, "field 'savePlanButton'", Button.class);
        view7f0b0746 = view;
        // Debouncing keeps a fast double tap from calling savePlanClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePlanClick();
            }
        });
        // loadingView is fetched without a type check, so any view with that id satisfies it,
        // unlike the typed lookups around it.
        target.loadingView = Utils.findRequiredView(source, 2131428630, "field 'loadingView'");
        // If this lookup throws, the save button already has its listener attached, since lookups
        // run in order.
        target.loadingViewText = Utils.findRequiredViewAsType(source, 2131428629, "field 'loadingViewText'", TextView.class);
    }

    @Override
    public void unbind() {
        PlanPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;
        target.rootView = null;
        target.savePlanButton = null;
        target.loadingView = null;
        target.loadingViewText = null;

        // The listener captures the activity, so removing it lets the button release the activity
        // after unbind.
        view7f0b0746.setOnClickListener(null);
        view7f0b0746 = null;
    }
}
