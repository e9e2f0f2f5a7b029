/*
 * Holds typed references to the views of the live tracking contacts layout, found by id once so
 * callers need no repeated lookups. A caller gets an instance from inflate, which builds the view
 * tree from R.layout.activity_live_tracking_contacts and then binds it, or from bind on a tree it
 * already has. bind checks each required view in a fixed order and throws if any is absent, so a
 * returned instance has every field set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLiveTrackingContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactsListView;

  @NonNull
  public final BaseEditText liveTrackingSearchBar;

  /**
   * Receives every view that bind found, but keeps only the root, the contacts list and the search
   * bar as fields.
   */
  private ActivityLiveTrackingContactsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contactsListView, @NonNull TextView explanationTextView,
      @NonNull BaseEditText liveTrackingSearchBar, @NonNull AppBarLayout liveTrackingSearchView,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.contactsListView = contactsListView;
    this.liveTrackingSearchBar = liveTrackingSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTrackingContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTrackingContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from the
    // parent without adding the view; the explicit addView below attaches it, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_tracking_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveTrackingContactsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup fails and breaks out of this block, id
    // still names the missing view for the error message below.
    missingId: {
      id = R.id.contacts_list_view;
      RecyclerView contactsListView = ViewBindings.findChildViewById(rootView, id);
      if (contactsListView == null) {
        break missingId;
      }

      id = R.id.explanation_text_view;
      TextView explanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (explanationTextView == null) {
        break missingId;
      }

      id = R.id.liveTrackingSearchBar;
      BaseEditText liveTrackingSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (liveTrackingSearchBar == null) {
        break missingId;
      }

      id = R.id.liveTrackingSearchView;
      AppBarLayout liveTrackingSearchView = ViewBindings.findChildViewById(rootView, id);
      if (liveTrackingSearchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      return new ActivityLiveTrackingContactsBinding((LinearLayout) rootView, contactsListView,
          explanationTextView, liveTrackingSearchBar, liveTrackingSearchView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
