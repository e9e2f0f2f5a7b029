/*
 * Binds a BaseRKInfoActivity to its views with ButterKnife. The constructor finds an image, a
 * title, a message and two buttons under the source view, stores them in the activity's fields,
 * and sends clicks on the two buttons to the activity's accept and reject handlers. unbind undoes
 * all of this once.
 */
package com.ixmevel.callevel.component;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;

public class BaseRKInfoActivity_ViewBinding implements Unbinder {
  private BaseRKInfoActivity target;

  /**
   * Keeps the accept button's view so unbind can remove its click listener after the activity's
   * field has been nulled.
   */
  private View acceptButtonView;

  private View rejectButtonView;

  public BaseRKInfoActivity_ViewBinding(final BaseRKInfoActivity target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    // One lookup serves both the field and the click handler, so a missing view fails here with a
    // message naming both.
    view = Utils.findRequiredView(source, 2131427357, "field 'acceptButton' and method 'onAcceptButtonClick'");
    target.acceptButton = Utils.castView(view, 2131427357, "field 'acceptButton'", Button.class);
    acceptButtonView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap does not run onAcceptButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClick();
      }
    });
    view = Utils.findRequiredView(source, 2131429193, "field 'rejectButton' and method 'onRejectButtonClick'");
    target.rejectButton = Utils.castView(view, 2131429193, "field 'rejectButton'", Button.class);
    rejectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRejectButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseRKInfoActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleView = null;
    target.messageView = null;
    target.acceptButton = null;
    target.rejectButton = null;

    // Listeners are detached through the kept views, because the activity's button fields were
    // already nulled above.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
    rejectButtonView.setOnClickListener(null);
    rejectButtonView = null;
  }
}
