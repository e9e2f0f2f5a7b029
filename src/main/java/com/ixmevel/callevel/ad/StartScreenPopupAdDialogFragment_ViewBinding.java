/*
 * Connects the popup ad dialog to its inflated layout: the constructor looks up five required
 * views by id in the given source view, checks each one's type, and stores it in the matching
 * dialog field. unbind clears all five fields once, and a second call is rejected. The lookups
 * throw when a view is missing or of the wrong type, so the layout must contain every one of these
 * ids.
 */
package com.ixmevel.callevel.ad;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class StartScreenPopupAdDialogFragment_ViewBinding implements Unbinder {
  private StartScreenPopupAdDialogFragment target;

  public StartScreenPopupAdDialogFragment_ViewBinding(StartScreenPopupAdDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, naming the
    // field it was meant for.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_image_view, "field 'bannerView'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'acceptButton'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    StartScreenPopupAdDialogFragment target = this.target;
    // Clearing the target first makes any later unbind fail fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.closeButton = null;
    target.acceptButton = null;
    target.title = null;
    target.description = null;
  }
}
