/*
 * Extends the base binding by wiring click listeners on five views to the holder's handlers:
 * container, call-to-action button, body text, title and main image. Each view is kept in a field
 * so unbind can detach its listener; base unbind runs first and clears the shared fields.
 */
package com.ixmevel.callevel.ad;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class DfpCustomAdViewHolder_ViewBinding<T extends DfpCustomAdViewHolder> extends DfpBaseAdViewHolder_ViewBinding<T> {
    /**
     * One field per clicked view, named as they stand; each is set in the constructor and cleared
     * in unbind.
     */
    private View view2131427785;
    private View view2131427777;
    private View view2131427781;
    private View view2131427782;
    private View view2131427780;

    public DfpCustomAdViewHolder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Each lookup fails at bind time if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.dfp_native_ad_main_container, "method 'onContainerClick'");
        view2131427785 = view;
        // DebouncingOnClickListener drops a repeat click posted before the earlier one has been
        // handled, so rapid taps give one performClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContainerClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dfp_ad_action_button, "method 'onCallToActionClick'");
        view2131427777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCallToActionClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dfp_ad_main_text, "method 'onMainTextClick'");
        view2131427781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMainTextClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dfp_ad_title, "method 'onTitleClick'");
        view2131427782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTitleClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.dfp_ad_main_image, "method 'onCallImageClick'");
        view2131427780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCallImageClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Called first so a second unbind throws from the base class before the view fields,
        // already null, are touched.
        super.unbind();

        // Removing the listeners drops the anonymous classes' references to the holder.
        view2131427785.setOnClickListener(null);
        view2131427785 = null;
        view2131427777.setOnClickListener(null);
        view2131427777 = null;
        view2131427781.setOnClickListener(null);
        view2131427781 = null;
        view2131427782.setOnClickListener(null);
        view2131427782 = null;
        view2131427780.setOnClickListener(null);
        view2131427780 = null;
    }
}
