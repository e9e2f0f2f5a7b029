/*
 * Binds a target pace selection activity: title, subtitle and pace display texts, a duration
 * picker layout, a loading overlay and the enter-pace button become fields. The enter button calls
 * onSubmitClicked and the close icon calls onCloseClicked, each through a debouncing listener, and
 * both views are kept here so unbind can remove those listeners.
 */
package com.ixmevel.callevel.paceAcademy;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class TargetPaceSelectionActivity_ViewBinding implements Unbinder {
    private TargetPaceSelectionActivity target;
    private View view7f0b014d;
    private View view7f0b026c;

    public TargetPaceSelectionActivity_ViewBinding(final TargetPaceSelectionActivity target, View source) {
        this.target = target;
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitleText, "field 'subtitleTextView'", TextView.class);
        target.paceDisplayTextView = Utils.findRequiredViewAsType(source, R.id.paceDisplay, "field 'paceDisplayTextView'", TextView.class);
        // The duration picker is typed only as LinearLayout; any subclass of it in the layout
        // passes the cast.
        target.durationPicker = Utils.findRequiredViewAsType(source, R.id.durationPicker, "field 'durationPicker'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.enterPaceButton, "field 'enterPaceButton' and method 'onSubmitClicked'");
        target.enterPaceButton = Utils.castView(view, R.id.enterPaceButton, "field 'enterPaceButton'", Button.class);
        this.view7f0b026c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClicked();
            }
        });
        // The loading overlay is bound after the enter button, so a missing loadingAnimation id
        // leaves the submit listener attached when the constructor throws.
        target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.loadingAnimation, "field 'loadingAnimation'", RelativeLayout.class);
        // The close icon is click-only: it has no activity field and is reached at unbind through
        // this binding alone.
        View view2 = Utils.findRequiredView(source, R.id.closeIcon, "method 'onCloseClicked'");
        this.view7f0b014d = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TargetPaceSelectionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Six fields are cleared, then the two listeners, using the views kept here.
        this.target = null;
        target.titleTextView = null;
        target.subtitleTextView = null;
        target.paceDisplayTextView = null;
        target.durationPicker = null;
        target.enterPaceButton = null;
        target.loadingAnimation = null;
        this.view7f0b026c.setOnClickListener(null);
        this.view7f0b026c = null;
        this.view7f0b014d.setOnClickListener(null);
        this.view7f0b014d = null;
    }
}
