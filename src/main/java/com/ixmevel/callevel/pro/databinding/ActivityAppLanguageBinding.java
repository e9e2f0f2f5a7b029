/*
 * Gives callers typed access to the activity_app_language layout: its root LinearLayout, the
 * languages RecyclerView and the toolbar's own binding. Both inflate overloads end in bind, which
 * looks up each required view in a fixed order and throws on the first one absent. Only after
 * every lookup succeeds does it build the instance through the private constructor, so a
 * constructed object always holds every reference.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for the {@code R.layout.activity_app_language} layout
 */
public final class ActivityAppLanguageBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView languagesRecyclerView;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ActivityAppLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView languagesRecyclerView, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.languagesRecyclerView = languagesRecyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params and inflate returns the layout's own root
    // rather than parent; attaching is done by hand afterwards, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_app_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppLanguageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.languagesRecyclerView;
      RecyclerView languagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (languagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ActivityAppLanguageBinding((LinearLayout) rootView, languagesRecyclerView,
          binding_toolbarLayout);
    }
    // Example: if languagesRecyclerView is found but toolbar_layout is not, id still holds
    // R.id.toolbar_layout here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
