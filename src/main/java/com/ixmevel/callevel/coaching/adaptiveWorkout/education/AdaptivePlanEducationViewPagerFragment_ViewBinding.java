/*
 * Binds a pager, its page indicator and a build-plan button of an
 * AdaptivePlanEducationViewPagerFragment. Touches on the pager go to the fragment's onTouch,
 * clicks on the button to its onClick. The two listened-to views are also kept in private fields
 * so unbind can detach both listeners before dropping every reference.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.RKViewPager;

public class AdaptivePlanEducationViewPagerFragment_ViewBinding implements Unbinder {
    private AdaptivePlanEducationViewPagerFragment target;

    private View view7f0b0601;

    private View view7f0b01a0;

    /**
     * Setting a raw touch listener normally triggers a lint warning about accessibility clicks,
     * which this annotation silences.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AdaptivePlanEducationViewPagerFragment_ViewBinding(final AdaptivePlanEducationViewPagerFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131428865, "field 'viewPager' and method 'onTouch'");
        target.viewPager = Utils.castView(view, 2131428865, "field 'viewPager'", RKViewPager.class);
        view7f0b0601 = view;
        // Touch events are not debounced; the fragment's boolean result is returned as is, so
        // returning true consumes the event and the pager never sees it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        // The indicator has no listener, so it is found and typed in one call and needs no private
        // field.
        target.pageIndicator = Utils.findRequiredViewAsType(source, 2131428478, "field 'pageIndicator'", RKCirclePageIndicator.class);
        view = Utils.findRequiredView(source, 2131427744, "field 'buildPlanButton' and method 'onClick'");
        target.buildPlanButton = Utils.castView(view, 2131427744, "field 'buildPlanButton'", Button.class);
        view7f0b01a0 = view;
        // Only the click path is debounced, so repeated taps on the build button within one
        // debounce window call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        AdaptivePlanEducationViewPagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.pageIndicator = null;
        target.buildPlanButton = null;

        // The touch listener is cleared separately from the click listener because each was
        // registered through its own setter.
        view7f0b0601.setOnTouchListener(null);
        view7f0b0601 = null;
        view7f0b01a0.setOnClickListener(null);
        view7f0b01a0 = null;
    }
}
