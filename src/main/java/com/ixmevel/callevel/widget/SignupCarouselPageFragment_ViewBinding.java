/*
 * Binds three views of a signup carousel page to its fragment's fields and clears them again. The
 * constructor looks up the headline, detail and background views in the source view and assigns
 * them. unbind nulls the fields and its own target reference, so it can run once per binding.
 */
package com.ixmevel.callevel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SignupCarouselPageFragment_ViewBinding implements Unbinder {
  private SignupCarouselPageFragment target;

  public SignupCarouselPageFragment_ViewBinding(SignupCarouselPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the source view or the view has another
    // type, so a layout without these views fails here.
    target.headlineText = Utils.findRequiredViewAsType(source, R.id.headline, "field 'headlineText'", TextView.class);
    target.detailText = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detailText'", TextView.class);
    target.curBackground = Utils.findRequiredViewAsType(source, R.id.signup_carousel_background, "field 'curBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    SignupCarouselPageFragment target = this.target;
    // Because target is nulled just after this check, a second unbind call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headlineText = null;
    target.detailText = null;
    target.curBackground = null;
  }
}
