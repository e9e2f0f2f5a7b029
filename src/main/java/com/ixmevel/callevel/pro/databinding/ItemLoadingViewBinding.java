/*
 * Binds the loading view, a RelativeLayout root that must contain a ProgressBar with id
 * searchLoadingBar. inflate creates the layout and passes it to bind, which checks for the bar and
 * then wraps the root. Only the root is reachable afterwards, through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class ItemLoadingViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemLoadingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar searchLoadingBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A missing searchLoadingBar is the only way out of the block, and its resource name is then
    // put into the exception message.
    missingId: {
      id = R.id.searchLoadingBar;
      ProgressBar searchLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingBar == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after the bar is found, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new ItemLoadingViewBinding((RelativeLayout) rootView, searchLoadingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
