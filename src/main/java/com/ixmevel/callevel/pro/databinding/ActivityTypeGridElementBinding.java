/*
 * Holds typed references to the views of the activity_type_grid_element layout: an icon, a
 * background container and a text view under a LinearLayout root. Callers either inflate the
 * layout through one of the two inflate methods, which both end in bind, or hand an already
 * inflated view straight to bind. bind looks up each child by id in a fixed order and constructs
 * the binding only when all three are present, so every public field of a built instance is
 * non-null.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class ActivityTypeGridElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final LinearLayout gridItemBackground;

  @NonNull
  public final BaseTextView text1;

  private ActivityTypeGridElementBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityIcon, @NonNull LinearLayout gridItemBackground,
      @NonNull BaseTextView text1) {
    this.rootView = rootView;
    this.activityIcon = activityIcon;
    this.gridItemBackground = gridItemBackground;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTypeGridElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTypeGridElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view; the view is added by hand below only when asked. attachToParent
    // true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_type_grid_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTypeGridElementBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.grid_item_background;
      LinearLayout gridItemBackground = ViewBindings.findChildViewById(rootView, id);
      if (gridItemBackground == null) {
        break missingId;
      }

      // text1 is found by the platform id android.R.id.text1 rather than an app id, so the layout
      // must declare the view with that id.
      id = android.R.id.text1;
      BaseTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new ActivityTypeGridElementBinding((LinearLayout) rootView, activityIcon,
          gridItemBackground, text1);
    }
    // id still holds the id of the lookup that failed, e.g. if the icon is found but
    // grid_item_background is not, the message names grid_item_background and text1 is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
