/*
 * Binds the friends profile activity layout: a LinearLayout root holding a fragment container and
 * an included toolbar, whose own views are bound through ToolbarLayoutBinding. The inflate
 * overloads build the layout and pass its root to bind. bind looks up both children by id and
 * wraps the toolbar view in its nested binding. If a child is missing, it throws, naming the first
 * id it could not find.
 */
package com.ixmevel.callevel.friends.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.friends.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class FriendsProfileActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView friendsProfile;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private FriendsProfileActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView friendsProfile, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.friendsProfile = friendsProfile;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendsProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendsProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterward keeps root as the inflated layout
    // rather than parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.friends_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendsProfileActivityBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.friends_profile;
      FragmentContainerView friendsProfile = ViewBindings.findChildViewById(rootView, id);
      if (friendsProfile == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The toolbar is fetched as a plain View because its children are resolved by
      // ToolbarLayoutBinding.bind, which runs only after both lookups succeed. A missing
      // friends_profile is therefore reported before the toolbar is examined.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new FriendsProfileActivityBinding((LinearLayout) rootView, friendsProfile,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
