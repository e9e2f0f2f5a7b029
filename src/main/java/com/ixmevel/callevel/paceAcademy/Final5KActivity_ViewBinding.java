/*
 * Binds a final 5K results activity: a view flipper, title, before and after 5K time texts, body
 * and parting text, activity time, distance and pace values with their labels, and three buttons.
 * The next, share and skip buttons are stored on the activity and also kept here, each routed to
 * its own handler through a debouncing listener. unbind nulls all fifteen fields and then detaches
 * the three listeners.
 */
package com.ixmevel.callevel.paceAcademy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class Final5KActivity_ViewBinding implements Unbinder {
    private Final5KActivity target;
    private View view7f0b05dd;
    private View view7f0b05a4;
    /**
     * Listener slots for skip, share and next; unbind dereferences all three, so each is set
     * before the constructor returns normally.
     */
    private View view7f0b041c;

    public Final5KActivity_ViewBinding(final Final5KActivity target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException if the id is absent or the view is not
        // of the given class; fields assigned before the failure stay set.
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.initial5kTimeTextView = Utils.findRequiredViewAsType(source, R.id.initial5kTimeTextView, "field 'initial5kTimeTextView'", TextView.class);
        target.final5kTimeTextView = Utils.findRequiredViewAsType(source, R.id.final5kTimeTextView, "field 'final5kTimeTextView'", TextView.class);
        target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.bodyText, "field 'bodyTextView'", TextView.class);
        target.partingTextView = Utils.findRequiredViewAsType(source, R.id.partingText, "field 'partingTextView'", TextView.class);
        // findRequiredView plus castView keeps the untyped view for the listener while the field
        // gets the Button type.
        View view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClick'");
        target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
        this.view7f0b041c = view;
        // The anonymous listener captures the final target parameter and holds the activity until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        target.activityTimeTextView = Utils.findRequiredViewAsType(source, R.id.activityTimeTextView, "field 'activityTimeTextView'", TextView.class);
        target.activityDistanceTextView = Utils.findRequiredViewAsType(source, R.id.activityDistanceTextView, "field 'activityDistanceTextView'", TextView.class);
        target.activityPaceTextView = Utils.findRequiredViewAsType(source, R.id.activityPaceTextView, "field 'activityPaceTextView'", TextView.class);
        target.activityTimeLabelTextView = Utils.findRequiredViewAsType(source, R.id.activityTimeLabelTextView, "field 'activityTimeLabelTextView'", TextView.class);
        target.distanceLabelTextView = Utils.findRequiredViewAsType(source, R.id.distanceLabelTextView, "field 'distanceLabelTextView'", TextView.class);
        target.paceLabelTextView = Utils.findRequiredViewAsType(source, R.id.paceLabelTextView, "field 'paceLabelTextView'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClick'");
        target.shareButton = Utils.castView(view2, R.id.share_button, "field 'shareButton'", Button.class);
        this.view7f0b05a4 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick();
            }
        });
        // Skip is wired last; if its id is missing, next and share are already listening when the
        // constructor throws.
        View view3 = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'onSkipClick'");
        target.skipButton = Utils.castView(view3, R.id.skip_button, "field 'skipButton'", Button.class);
        this.view7f0b05dd = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        Final5KActivity target = this.target;
        // Guard against a second unbind: by then target is null and the fields below were already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewFlipper = null;
        target.titleTextView = null;
        target.initial5kTimeTextView = null;
        target.final5kTimeTextView = null;
        target.bodyTextView = null;
        target.partingTextView = null;
        target.nextButton = null;
        target.activityTimeTextView = null;
        target.activityDistanceTextView = null;
        target.activityPaceTextView = null;
        target.activityTimeLabelTextView = null;
        target.distanceLabelTextView = null;
        target.paceLabelTextView = null;
        target.shareButton = null;
        target.skipButton = null;
        // Listener removal runs after the field clears and goes through the stored views, since
        // the activity's button fields are already null.
        this.view7f0b041c.setOnClickListener(null);
        this.view7f0b041c = null;
        this.view7f0b05a4.setOnClickListener(null);
        this.view7f0b05a4 = null;
        this.view7f0b05dd.setOnClickListener(null);
        this.view7f0b05dd = null;
    }
}
