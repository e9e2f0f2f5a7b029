/*
 * Binds a Me screen fragment to its layout: three views become both fields and click sources, the
 * signed-out header is stored as a field only, and the signup button is wired to signupClick
 * without being stored. The four clickable views are also kept here so unbind can remove their
 * listeners, dropping the anonymous listeners' hold on the fragment.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.me.ui.MeFragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.MegaCellWithIconTextSubtextAndHeaders;
import com.ixmevel.callevel.pro.R;

public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;
    /**
     * One slot per clickable view; the signup button lives only here, never on the fragment.
     */
    private View view7f0b0059;
    private View view7f0b03df;
    private View view7f0b05d6;
    private View view7f0b036e;

    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.goBanner, "field 'goBanner' and method 'goBannerClicked'");
        target.goBanner = Utils.castView(view, R.id.goBanner, "field 'goBanner'", Button.class);
        this.view7f0b03df = view;
        // ButterKnife's debouncing listener drops further clicks until it re-enables itself on the
        // next main-thread pass, so a fast double tap calls goBannerClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBannerClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.insightsLayout, "field 'insightsLayout' and method 'insightsClicked'");
        target.insightsLayout = Utils.castView(view2, R.id.insightsLayout, "field 'insightsLayout'", MegaCellWithIconTextSubtextAndHeaders.class);
        this.view7f0b036e = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.insightsClicked();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.activitiesLayout, "field 'activitiesLayout' and method 'activitiesClicked'");
        target.activitiesLayout = Utils.castView(view3, R.id.activitiesLayout, "field 'activitiesLayout'", MegaCellWithIconTextSubtextAndHeaders.class);
        this.view7f0b0059 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.activitiesClicked();
            }
        });
        target.anonymousHeaderView = Utils.findRequiredView(source, R.id.signedOutHeaderLayout, "field 'anonymousHeaderView'");
        // Only a method is bound for this id, so the error message names just signupClick and the
        // view is never cast.
        View view4 = Utils.findRequiredView(source, R.id.signupButtonMe, "method 'signupClick'");
        this.view7f0b05d6 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.signupClick();
            }
        });
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so any later call stops at the guard above.
        this.target = null;
        target.goBanner = null;
        target.insightsLayout = null;
        target.activitiesLayout = null;
        target.anonymousHeaderView = null;
        // Listeners are removed in the same pairs they were set; each slot is non-null here
        // because the constructor either assigned it or threw.
        this.view7f0b03df.setOnClickListener(null);
        this.view7f0b03df = null;
        this.view7f0b036e.setOnClickListener(null);
        this.view7f0b036e = null;
        this.view7f0b0059.setOnClickListener(null);
        this.view7f0b0059 = null;
        this.view7f0b05d6.setOnClickListener(null);
        this.view7f0b05d6 = null;
    }
}
