/*
 * Binds an info page fragment to its layout. The constructor looks up the hero image, the title
 * and detail text, and two buttons inside the given root view, stores them in the fragment's
 * fields, and routes clicks on the two buttons to the fragment's yes and no handlers. unbind
 * reverses all of this and can run only once per binding, because a second call finds the target
 * cleared and throws.
 */
package com.ixmevel.callevel.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class BaseInfoPageFragment_ViewBinding implements Unbinder {
  private BaseInfoPageFragment target;

  /**
   * The button views are kept here as well as in the fragment, so unbind can still detach their
   * listeners after the fragment's fields are nulled.
   */
  private View getStartedCtaView;

  private View noThanksCtaView;

  public BaseInfoPageFragment_ViewBinding(final BaseInfoPageFragment target, View source) {
    this.target = target;

    target.heroImage = Utils.findRequiredViewAsType(source, R.id.info_hero_image, "field 'heroImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.info_header, "field 'titleText'", TextView.class);
    target.detailText = Utils.findRequiredViewAsType(source, R.id.info_details, "field 'detailText'", TextView.class);
    View view;
    // The view is looked up once as a plain View and then cast, so the same reference feeds the
    // field, the click listener and the saved copy.
    view = Utils.findRequiredView(source, R.id.info_cta, "field 'getStartedCta' and method 'onYesClick'");
    target.getStartedCta = Utils.castView(view, R.id.info_cta, "field 'getStartedCta'", Button.class);
    getStartedCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_thanks_cta, "field 'noThanksCta' and method 'onNoClick'");
    target.noThanksCta = Utils.castView(view, R.id.no_thanks_cta, "field 'noThanksCta'", Button.class);
    noThanksCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseInfoPageFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heroImage = null;
    target.titleText = null;
    target.detailText = null;
    target.getStartedCta = null;
    target.noThanksCta = null;

    getStartedCtaView.setOnClickListener(null);
    getStartedCtaView = null;
    noThanksCtaView.setOnClickListener(null);
    noThanksCtaView = null;
  }
}
