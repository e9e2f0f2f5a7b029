/*
 * Wires a FriendCellViewHolder to its item view. Four display fields are looked up by id; the
 * action button and checkbox are each stored both as a typed field on the holder and as a raw view
 * here, with a click listener; the container gets only a click listener. Each listener is a
 * DebouncingOnClickListener that forwards to one holder method, so rapid repeat clicks are
 * suppressed. unbind reverses all of this exactly once.
 */
package com.ixmevel.callevel.friends;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class FriendCellViewHolder_ViewBinding implements Unbinder {
  private FriendCellViewHolder target;

  /**
   * These raw references let unbind remove the listeners after the holder's fields are nulled, and
   * containerView has no matching field on the holder at all.
   */
  private View actionButtonView;
  private View actionCheckboxView;
  private View containerView;

  public FriendCellViewHolder_ViewBinding(final FriendCellViewHolder target, View source) {
    this.target = target;

    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.friend_cell_avatar, "field 'avatarImage'", ImageView.class);
    target.badgeImage = Utils.findRequiredViewAsType(source, R.id.friend_cell_badge, "field 'badgeImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.friend_cell_name, "field 'nameText'", TextView.class);
    target.friendInfoText = Utils.findRequiredViewAsType(source, R.id.friend_cell_friend_info, "field 'friendInfoText'", TextView.class);
    View view;
    // The view is found once and then cast, so the same view receives both the typed field and the
    // click listener; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.friend_cell_action_button, "field 'actionButton' and method 'onActionButtonClicked'");
    target.actionButton = Utils.castView(view, R.id.friend_cell_action_button, "field 'actionButton'", Button.class);
    actionButtonView = view;
    // The anonymous listener holds the final target and calls its handler directly, which keeps
    // the holder reachable until unbind removes the listener.
    actionButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_cell_action_checkbox, "field 'actionCheckbox' and method 'onActionCheckboxClicked'");
    target.actionCheckbox = Utils.castView(view, R.id.friend_cell_action_checkbox, "field 'actionCheckbox'", CheckBox.class);
    actionCheckboxView = view;
    actionCheckboxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionCheckboxClicked();
      }
    });
    // The container is looked up only to attach onCellClicked; nothing is stored on the holder.
    view = Utils.findRequiredView(source, R.id.friend_cell_container, "method 'onCellClicked'");
    containerView = view;
    containerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCellClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FriendCellViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImage = null;
    target.badgeImage = null;
    target.nameText = null;
    target.friendInfoText = null;
    target.actionButton = null;
    target.actionCheckbox = null;

    // Removing the listeners stops late clicks from reaching a holder whose fields are already
    // null.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    actionCheckboxView.setOnClickListener(null);
    actionCheckboxView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
