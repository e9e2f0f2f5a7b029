/*
 * Binds a layout with a completion banner frame, a RecyclerView and a SwipeRefreshLayout into
 * typed fields. The inflate overloads create the layout and end in bind. bind finds the three
 * children by id under the root in that order and throws a NullPointerException naming the first
 * one absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class GroupChallengeProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout completionBanner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private GroupChallengeProgressBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout completionBanner, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.completionBanner = completionBanner;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChallengeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so layout attributes on the layout's root are not
    // resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChallengeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, which bind needs; parent
    // only supplies layout parameters here.
    View root = inflater.inflate(R.layout.group_challenge_progress, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChallengeProgressBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // If completionBanner is found but recyclerView is not, id equals R.id.recyclerView at the
    // break, and swipeRefreshLayout is not searched.
    missingId: {
      id = R.id.completionBanner;
      FrameLayout completionBanner = ViewBindings.findChildViewById(rootView, id);
      if (completionBanner == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new GroupChallengeProgressBinding((LinearLayout) rootView, completionBanner,
          recyclerView, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
