/*
 * Binder for NoAdsSignupActivity that looks up seven views by integer id, casts each to its
 * field's type and stores it on the target. Unbind nulls the same seven fields.
 */
package com.ixmevel.callevel.noAdsSignup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NoAdsSignupActivity$$ViewBinder<T extends NoAdsSignupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, naming the field in the message,
   * so every view here is mandatory. The topImage and titleText ids are the same ones used in the
   * NoAdTestActivity binder, so both layouts must define those ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755210, "field 'topImage'");
    target.topImage = finder.castView(view, 2131755210, "field 'topImage'");
    view = finder.findRequiredView(source, 2131755211, "field 'titleText'");
    target.titleText = finder.castView(view, 2131755211, "field 'titleText'");
    view = finder.findRequiredView(source, 2131755817, "field 'detailsText'");
    target.detailsText = finder.castView(view, 2131755817, "field 'detailsText'");
    view = finder.findRequiredView(source, 2131755818, "field 'removeAdsButton'");
    target.removeAdsButton = finder.castView(view, 2131755818, "field 'removeAdsButton'");
    view = finder.findRequiredView(source, 2131755494, "field 'noThanksButton'");
    target.noThanksButton = finder.castView(view, 2131755494, "field 'noThanksButton'");
    view = finder.findRequiredView(source, 2131755819, "field 'footerText'");
    target.footerText = finder.castView(view, 2131755819, "field 'footerText'");
    view = finder.findRequiredView(source, 2131755419, "field 'outerContainer'");
    target.outerContainer = finder.castView(view, 2131755419, "field 'outerContainer'");
  }

  /**
   * Clearing each field lets the target drop its view references, so this must null exactly the
   * set that bind assigned.
   */
  @Override public void unbind(T target) {
    target.topImage = null;
    target.titleText = null;
    target.detailsText = null;
    target.removeAdsButton = null;
    target.noThanksButton = null;
    target.footerText = null;
    target.outerContainer = null;
  }
}
