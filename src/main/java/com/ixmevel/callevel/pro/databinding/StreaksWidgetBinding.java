/*
 * Binds the streaks_widget layout, whose root is a RelativeLayout, to two ImageViews, two
 * TextViews and a container reference. bind is reached from the inflate overloads or directly with
 * an existing view. It looks up the four children by id and throws NullPointerException naming the
 * first one it cannot find. The container field is the root itself, not a separate child, so it is
 * never looked up.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class StreaksWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView fireIcon;

  @NonNull
  public final ImageView rkLogo;

  @NonNull
  public final TextView streakCount;

  @NonNull
  public final TextView streakMessage;

  /**
   * Private; only bind calls this, after every child lookup has succeeded.
   */
  private StreaksWidgetBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull ImageView fireIcon, @NonNull ImageView rkLogo, @NonNull TextView streakCount,
      @NonNull TextView streakMessage) {
    this.rootView = rootView;
    this.container = container;
    this.fireIcon = fireIcon;
    this.rkLogo = rkLogo;
    this.streakCount = streakCount;
    this.streakMessage = streakMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreaksWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreaksWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attaching is done by addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.streaks_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreaksWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing-id check is made.
      RelativeLayout container = (RelativeLayout) rootView;

      // id is set before each lookup so that, after a break, it still names the child that was not
      // found.
      id = R.id.fire_icon;
      ImageView fireIcon = ViewBindings.findChildViewById(rootView, id);
      if (fireIcon == null) {
        break missingId;
      }

      id = R.id.rk_logo;
      ImageView rkLogo = ViewBindings.findChildViewById(rootView, id);
      if (rkLogo == null) {
        break missingId;
      }

      id = R.id.streak_count;
      TextView streakCount = ViewBindings.findChildViewById(rootView, id);
      if (streakCount == null) {
        break missingId;
      }

      id = R.id.streak_message;
      TextView streakMessage = ViewBindings.findChildViewById(rootView, id);
      if (streakMessage == null) {
        break missingId;
      }

      return new StreaksWidgetBinding((RelativeLayout) rootView, container, fireIcon, rkLogo,
          streakCount, streakMessage);
    }
    // For example, a missing streak_count produces a message ending in :id/streak_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
