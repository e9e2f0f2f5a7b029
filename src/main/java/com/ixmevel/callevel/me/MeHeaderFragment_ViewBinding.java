/*
 * Adds the settings-button click to the bindings inherited from the profile header binding. The
 * parent constructor binds the shared views first, and then the settings button gets a debouncing
 * listener. unbind clears this class's own state before calling the parent's unbind.
 */
package com.ixmevel.callevel.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.ProfileHeaderFragment_ViewBinding;

public class MeHeaderFragment_ViewBinding extends ProfileHeaderFragment_ViewBinding {
    private MeHeaderFragment target;

    private View view7f0b0471;

    public MeHeaderFragment_ViewBinding(final MeHeaderFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.settingsButton, "method 'onSettingsClicked'");
        view7f0b0471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A repeated unbind throws here, before the parent's own check is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view7f0b0471.setOnClickListener(null);
        view7f0b0471 = null;

        // Runs last so the parent clears the inherited views after this subclass's state.
        super.unbind();
    }
}
