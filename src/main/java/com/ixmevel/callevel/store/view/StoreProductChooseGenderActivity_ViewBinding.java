/*
 * Assigns the five view fields of the gender screen from its layout and clears them again in
 * unbind. No listeners are set here, because the activity attaches itself to the two buttons after
 * binding. Each lookup throws if its id is missing or the view has another class, and unbind
 * throws if the bindings were already cleared.
 */
package com.ixmevel.callevel.store.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreProductChooseGenderActivity_ViewBinding<T extends StoreProductChooseGenderActivity> implements Unbinder {
  protected T target;

  public StoreProductChooseGenderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.store_product_choose_gender_activity_gradient_fill_view, "field 'container'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.store_product_choose_gender_activity_title_text_view, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.store_product_choose_gender_activity_subtitle_text_view, "field 'subtitle'", TextView.class);
    target.mensButton = Utils.findRequiredViewAsType(source, R.id.store_product_choose_gender_activity_mens_button, "field 'mensButton'", Button.class);
    target.womensButton = Utils.findRequiredViewAsType(source, R.id.store_product_choose_gender_activity_womens_button, "field 'womensButton'", Button.class);
  }

  @Override
  public void unbind() {
    // target is nulled at the end of unbind, so a second call fails the check below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.title = null;
    target.subtitle = null;
    target.mensButton = null;
    target.womensButton = null;

    this.target = null;
  }
}
