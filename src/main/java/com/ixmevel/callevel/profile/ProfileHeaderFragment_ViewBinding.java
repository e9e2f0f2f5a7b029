/*
 * Copies the header's six views into ProfileHeaderFragment fields by id and clears them again on
 * unbind. Each lookup fails fast if the id is absent or the view has another type; the description
 * string names the field in that error. unbind nulls its own target first, so any later call
 * throws IllegalStateException instead of silently clearing again.
 */
package com.ixmevel.callevel.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class ProfileHeaderFragment_ViewBinding implements Unbinder {
  private ProfileHeaderFragment target;

  public ProfileHeaderFragment_ViewBinding(ProfileHeaderFragment target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.profile_icon, "field 'icon'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'userNameText'", TextView.class);
    target.totalDistanceText = Utils.findRequiredViewAsType(source, R.id.profile_total_distance, "field 'totalDistanceText'", TextView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.profile_right_button, "field 'rightButton'", ImageButton.class);
    target.rightButtonText = Utils.findRequiredViewAsType(source, R.id.profile_right_button_text, "field 'rightButtonText'", TextView.class);
    target.goBadge = Utils.findRequiredViewAsType(source, R.id.profile_go_badge, "field 'goBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and then nulling the field makes a second unbind fail rather than
    // repeat.
    ProfileHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed view hierarchy.
    target.icon = null;
    target.userNameText = null;
    target.totalDistanceText = null;
    target.rightButton = null;
    target.rightButtonText = null;
    target.goBadge = null;
  }
}
