/*
 * Binder that copies four views from a bound source into the matching fields of a
 * NoAdTestActivity, and clears those fields again on unbind.
 */
package com.ixmevel.callevel.noAdsSignup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NoAdTestActivity$$ViewBinder<T extends NoAdTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by integer id and cast to the field's declared type. findRequiredView
   * throws if an id is missing, with the quoted field name in the message, so the layout must
   * contain all four views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131755210, "field 'topImage'");
    target.topImage = finder.castView(view, 2131755210, "field 'topImage'");
    view = finder.findRequiredView(source, 2131755211, "field 'titleText'");
    target.titleText = finder.castView(view, 2131755211, "field 'titleText'");
    view = finder.findRequiredView(source, 2131755212, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, 2131755212, "field 'descriptionText'");
    view = finder.findRequiredView(source, 2131755213, "field 'gotItButton'");
    target.gotItButton = finder.castView(view, 2131755213, "field 'gotItButton'");
  }

  /**
   * Nulling each field drops the target's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.topImage = null;
    target.titleText = null;
    target.descriptionText = null;
    target.gotItButton = null;
  }
}
