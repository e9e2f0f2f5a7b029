/*
 * Looks up each ad view by id in the source view and assigns it to the holder's fields; unbind
 * clears them again. ButterKnife.bind selects this class for the holder, and the subclass bindings
 * call this constructor first.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class DfpBaseAdViewHolder_ViewBinding<T extends DfpBaseAdViewHolder> implements Unbinder {
  protected T target;

  public DfpBaseAdViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails at bind time if the id is missing from the layout.
    target.mainContainer = Utils.findRequiredView(source, R.id.dfp_native_ad_main_container, "field 'mainContainer'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.dfp_ad_title, "field 'titleText'", TextView.class);
    target.mainText = Utils.findRequiredViewAsType(source, R.id.dfp_ad_main_text, "field 'mainText'", TextView.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.dfp_ad_icon, "field 'iconImage'", ImageView.class);
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.dfp_ad_main_image, "field 'mainImage'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.dfp_ad_action_button, "field 'actionButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainContainer = null;
    target.titleText = null;
    target.mainText = null;
    target.iconImage = null;
    target.mainImage = null;
    target.actionButton = null;

    // Cleared last so the check above catches any later call.
    this.target = null;
  }
}
