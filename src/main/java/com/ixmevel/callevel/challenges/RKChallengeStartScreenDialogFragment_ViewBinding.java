/*
 * Links the views of an RKChallengeStartScreenDialogFragment from a root view to the fragment's
 * fields, then nulls them in unbind, which may be called only once.
 */
package com.ixmevel.callevel.challenges;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class RKChallengeStartScreenDialogFragment_ViewBinding implements Unbinder {
  private RKChallengeStartScreenDialogFragment target;

  public RKChallengeStartScreenDialogFragment_ViewBinding(RKChallengeStartScreenDialogFragment target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the view is missing or is not the named type.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.image, "field 'bannerView'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeButton'", ImageButton.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'acceptButton'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    RKChallengeStartScreenDialogFragment target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.closeButton = null;
    target.acceptButton = null;
    target.title = null;
    target.description = null;
  }
}
