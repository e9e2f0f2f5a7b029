/*
 * Binds a layout with a quit button, a RecyclerView and an included toolbar, with the toolbar
 * exposed as a nested ToolbarLayoutBinding. inflate creates the layout and hands its root to bind.
 * bind finds the three children by id in that order, wraps the toolbar view in its own binding,
 * and throws naming the first id that is absent.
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
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class GroupchallengeOptionsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton quitChallenge;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Nested binding for the included toolbar rather than the toolbar view; callers reach the
   * toolbar's children through it.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private GroupchallengeOptionsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton quitChallenge, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.quitChallenge = quitChallenge;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupchallengeOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so layout attributes on the layout's root are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupchallengeOptionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, which bind searches; with
    // true it would return parent.
    View root = inflater.inflate(R.layout.groupchallenge_options_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupchallengeOptionsActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception below.
    int id;
    // If quitChallenge is found and recyclerView is not, id holds R.id.recyclerView at the break,
    // and the toolbar is never searched.
    missingId: {
      id = R.id.quitChallenge;
      PrimaryButton quitChallenge = ViewBindings.findChildViewById(rootView, id);
      if (quitChallenge == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because it is only passed on to ToolbarLayoutBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new GroupchallengeOptionsActivityBinding((LinearLayout) rootView, quitChallenge,
          recyclerView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
