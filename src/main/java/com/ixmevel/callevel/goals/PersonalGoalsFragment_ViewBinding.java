/*
 * Looks up the pager, its page indicator, the upsell panel and the upgrade button in a personal
 * goals fragment's layout and assigns them to the fragment; unbind nulls them again. No click
 * handling is wired here.
 */
package com.ixmevel.callevel.goals;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;
import com.ixmevel.callevel.pro.R;

public class PersonalGoalsFragment_ViewBinding implements Unbinder {
    private PersonalGoalsFragment target;

    public PersonalGoalsFragment_ViewBinding(PersonalGoalsFragment target, View source) {
        this.target = target;
        target.pager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'pager'", RKViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RKCirclePageIndicator.class);
        // These two are stored as plain View, so no cast is checked; only the presence of the id
        // is required.
        target.upsellView = Utils.findRequiredView(source, R.id.goalsUpsellOneGoal, "field 'upsellView'");
        target.upgradeButton = Utils.findRequiredView(source, R.id.upgradeButton, "field 'upgradeButton'");
    }

    @Override
    public void unbind() {
        PersonalGoalsFragment target = this.target;
        // Binding is one-shot: after the first unbind target is null and any repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.pager = null;
        target.indicator = null;
        target.upsellView = null;
        target.upgradeButton = null;
    }
}
