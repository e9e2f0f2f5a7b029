/*
 * Binds the streaks_widget_preview layout, a RelativeLayout root, to four children found by id
 * (fire_icon, rk_logo, streak_count, streak_message) and to a container field that is the root
 * itself. These are the same child ids the streaks_widget binding uses, but they are resolved
 * against a different layout. The inflate overloads create the tree and call bind. bind either
 * returns an instance with every field set or throws NullPointerException for the first id it
 * cannot find.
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

public final class StreaksWidgetPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Aliases the root: bind fills it by casting rootView, so container and getRoot return the same
   * object.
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
   * Private constructor; bind is the only caller and passes already-checked references.
   */
  private StreaksWidgetPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView fireIcon, @NonNull ImageView rkLogo,
      @NonNull TextView streakCount, @NonNull TextView streakMessage) {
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
  public static StreaksWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreaksWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is this layout's root; addView then
    // attaches it when asked, which fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.streaks_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreaksWidgetPreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Cast before the lookups, so a non-RelativeLayout root throws ClassCastException before any
      // id is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.fire_icon;
      ImageView fireIcon = ViewBindings.findChildViewById(rootView, id);
      if (fireIcon == null) {
        break missingId;
      }

      // If fire_icon was found but rk_logo is missing, id now holds rk_logo's value and the break
      // reports that name.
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

      return new StreaksWidgetPreviewBinding((RelativeLayout) rootView, container, fireIcon, rkLogo,
          streakCount, streakMessage);
    }
    // The numeric id becomes a package:id/entry name, so the message is readable without looking
    // the number up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
