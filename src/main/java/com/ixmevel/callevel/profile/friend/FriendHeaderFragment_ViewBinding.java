/*
 * Extends the header binding by sending the right button's clicks to onFriendButtonClick through a
 * debouncing listener. On unbind it removes that listener and then lets the parent clear the
 * shared view fields.
 */
package com.ixmevel.callevel.profile.friend;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.ProfileHeaderFragment_ViewBinding;

public class FriendHeaderFragment_ViewBinding extends ProfileHeaderFragment_ViewBinding {
  private FriendHeaderFragment target;

  private View rightButtonView;

  public FriendHeaderFragment_ViewBinding(final FriendHeaderFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_right_button, "method 'onFriendButtonClick'");
    rightButtonView = view;
    // The debouncing listener drops clicks that arrive right after one it has just handled, which
    // limits duplicate friend requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFriendButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw before any listener or field is touched
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    rightButtonView.setOnClickListener(null);
    rightButtonView = null;

    super.unbind();
  }
}
