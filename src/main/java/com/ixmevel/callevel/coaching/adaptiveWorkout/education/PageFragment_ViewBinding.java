/*
 * Binds a page's views. The container, header and details views are required and are looked up and
 * assigned to the fragment. The build-plan button is optional: it is found with findViewById and
 * gets a click listener only when present. unbind nulls every bound field, removes the click
 * listener if one was set, and throws if called twice.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.support.design.R;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

@SuppressWarnings("PMD")
public class PageFragment_ViewBinding<T extends PageFragment> implements Unbinder {
  protected T target;
  private View ctaView;

  public PageFragment_ViewBinding(final T target, final View source) {
    this.target = target;

    // The design support library's R is imported as R, so bare R.id.container resolves to its id,
    // while app ids are written fully qualified.
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    target.educationInfoHeader = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.education_info_header, "field 'educationInfoHeader'", TextView.class);
    target.valuePropDetailsView = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.pro.R.id.education_value_prop_details, "field 'valuePropDetailsView'", TextView.class);
    View buildMyPlanCtaView = source.findViewById(com.ixmevel.callevel.pro.R.id.button_build_plan_cta);
    target.buildMyPlanCta = Utils.castView(buildMyPlanCtaView, com.ixmevel.callevel.pro.R.id.button_build_plan_cta, "field 'buildMyPlanCta'", Button.class);
    if (buildMyPlanCtaView != null) {
      ctaView = buildMyPlanCtaView;
      // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start the
      // call-to-action flow twice.
      ctaView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(final View view) {
          target.onClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.containerView = null;
    target.educationInfoHeader = null;
    target.valuePropDetailsView = null;
    target.buildMyPlanCta = null;

    // Null when the layout had no button, so no listener was set.
    if (ctaView != null) {
      ctaView.setOnClickListener(null);
      ctaView = null;
    }

    this.target = null;
  }
}
