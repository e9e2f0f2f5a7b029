package com.ixmevel.callevel;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

/**
 * Binds the tutorial's toolbar and its dismiss button, as the older NavDrawerTutorialActivity$$ViewBinder
 * did: both views are required, and rapid repeat taps on the button call dismiss() once.
 */
public class NavDrawerTutorialActivity_ViewBinding implements Unbinder {
    private NavDrawerTutorialActivity target;
    private View ctaButton;

    public NavDrawerTutorialActivity_ViewBinding(final NavDrawerTutorialActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        ctaButton = Utils.findRequiredView(source, R.id.cta_button, "method 'dismiss'");
        ctaButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
        NavDrawerTutorialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        ctaButton.setOnClickListener(null);
        ctaButton = null;
    }
}
