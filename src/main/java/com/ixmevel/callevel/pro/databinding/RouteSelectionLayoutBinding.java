/*
 * Binds the seven child views of route_selection_layout to typed fields of one FrameLayout-rooted
 * object. Two of them are found under platform ids instead of app ids: the LinearLayout under
 * android.R.id.empty and the ListView under android.R.id.list. The inflate overloads load the
 * layout and pass the root to bind. bind checks each child in a fixed order and returns one
 * instance, or throws an exception naming the first child it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class RouteSelectionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar bannerProgressBar;

  @NonNull
  public final BaseTextView createRoutesOnline;

  /**
   * The field is named after the platform id android.R.id.empty that it is found under, not after
   * an app id.
   */
  @NonNull
  public final LinearLayout empty;

  /**
   * Found under the platform id android.R.id.list, the same way the empty field is found under
   * android.R.id.empty.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final BaseTextView noRoutesHeader;

  @NonNull
  public final ImageView noRoutesMap;

  private RouteSelectionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar bannerProgressBar, @NonNull BaseTextView createRoutesOnline,
      @NonNull LinearLayout empty, @NonNull ListView list, @NonNull RelativeLayout loadingLayout,
      @NonNull BaseTextView noRoutesHeader, @NonNull ImageView noRoutesMap) {
    this.rootView = rootView;
    this.bannerProgressBar = bannerProgressBar;
    this.createRoutesOnline = createRoutesOnline;
    this.empty = empty;
    this.list = list;
    this.loadingLayout = loadingLayout;
    this.noRoutesHeader = noRoutesHeader;
    this.noRoutesMap = noRoutesMap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching, when requested, happens in
    // the addView call that follows.
    View root = inflater.inflate(R.layout.route_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, so only the first
    // missing view is ever reported.
    missingId: {
      id = R.id.bannerProgressBar;
      ProgressBar bannerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bannerProgressBar == null) {
        break missingId;
      }

      id = R.id.createRoutesOnline;
      BaseTextView createRoutesOnline = ViewBindings.findChildViewById(rootView, id);
      if (createRoutesOnline == null) {
        break missingId;
      }

      // Platform ids resolve in the android package, so a missing one is reported with a name like
      // android:id/empty instead of an app-package name.
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.noRoutesHeader;
      BaseTextView noRoutesHeader = ViewBindings.findChildViewById(rootView, id);
      if (noRoutesHeader == null) {
        break missingId;
      }

      id = R.id.noRoutesMap;
      ImageView noRoutesMap = ViewBindings.findChildViewById(rootView, id);
      if (noRoutesMap == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException even when
      // every child was found.
      return new RouteSelectionLayoutBinding((FrameLayout) rootView, bannerProgressBar,
          createRoutesOnline, empty, list, loadingLayout, noRoutesHeader, noRoutesMap);
    }
    // Converts the failing integer id into its resource name so the NullPointerException message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
