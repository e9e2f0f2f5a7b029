/*
 * Connects a CelebrationActivity to the views inside a given root view and clears those links
 * again. The constructor looks up each required view and assigns it to the activity's fields. It
 * wires the close and share buttons to onCloseClick and onShareClick, and collects seven firework
 * views into one list. unbind nulls the fields and detaches both click listeners, and it may run
 * only once per instance.
 */
package com.ixmevel.callevel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.FireworkView;
import com.ixmevel.callevel.pro.R;

public class CelebrationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private CelebrationActivity target;

  /**
   * Keeps the close button so unbind can remove its listener, which captures target.
   */
  private View view2131427805;

  /**
   * Keeps the share button for the same reason as the close button field.
   */
  private View view2131429387;

  public CelebrationActivity_ViewBinding(CelebrationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field in the quoted text, when the
    // id is absent from source, so a layout missing any of these views fails right here.
    target.root = Utils.findRequiredView(source, R.id.celebration_root, "field 'root'");
    target.medalContainer = Utils.findRequiredView(source, R.id.celebration_medal_container, "field 'medalContainer'");
    target.medalView = Utils.findRequiredViewAsType(source, R.id.celebration_medal_view, "field 'medalView'", ImageView.class);
    target.medalCard = Utils.findRequiredView(source, R.id.celebration_medal_card, "field 'medalCard'");
    target.medalDescription = Utils.findRequiredViewAsType(source, R.id.celebration_description, "field 'medalDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.celebration_close_button, "method 'onCloseClick'");
    view2131427805 = view;
    // The debouncing listener drops a click that arrives before an earlier click has finished
    // posting, so a quick double tap calls onCloseClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.celebration_share_button, "method 'onShareClick'");
    view2131429387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // Each lookup throws if its view is missing, so the null filter never removes anything here
    // and the list always holds firework views 1 to 7 in that order.
    target.fireworkViews = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_1, "field 'fireworkViews'", FireworkView.class),
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_2, "field 'fireworkViews'", FireworkView.class), 
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_3, "field 'fireworkViews'", FireworkView.class), 
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_4, "field 'fireworkViews'", FireworkView.class), 
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_5, "field 'fireworkViews'", FireworkView.class), 
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_6, "field 'fireworkViews'", FireworkView.class), 
      Utils.findRequiredViewAsType(source, R.id.celebration_firework_7, "field 'fireworkViews'", FireworkView.class));
  }

  @Override
  public void unbind() {
    CelebrationActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.medalContainer = null;
    target.medalView = null;
    target.medalCard = null;
    target.medalDescription = null;
    target.fireworkViews = null;

    // The button views may outlive the activity, and their listeners hold target, so the listeners
    // are cleared here as well as the fields.
    view2131427805.setOnClickListener(null);
    view2131427805 = null;
    view2131429387.setOnClickListener(null);
    view2131429387 = null;
  }
}
