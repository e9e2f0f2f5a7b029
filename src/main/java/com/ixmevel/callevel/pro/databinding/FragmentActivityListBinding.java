/*
 * Binds the activity list screen layout. inflate builds R.layout.fragment_activity_list, and bind
 * resolves a section header, a RecyclerView and an empty-state card under a LinearLayout root,
 * throwing with the resource name of the first one missing. The returned object keeps the root and
 * these three views as final fields, and getRoot exposes the root.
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
import com.ixmevel.callevel.ui.empty.EmptyStateCard;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

public final class FragmentActivityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavigationSectionHeader activitiesHeader;

  @NonNull
  public final RecyclerView activitiesList;

  @NonNull
  public final EmptyStateCard emptyStateCard;

  private FragmentActivityListBinding(@NonNull LinearLayout rootView,
      @NonNull NavigationSectionHeader activitiesHeader, @NonNull RecyclerView activitiesList,
      @NonNull EmptyStateCard emptyStateCard) {
    this.rootView = rootView;
    this.activitiesHeader = activitiesHeader;
    this.activitiesList = activitiesList;
    this.emptyStateCard = emptyStateCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies LayoutParams for the root without attaching it; attaching happens
    // only in the branch below.
    View root = inflater.inflate(R.layout.fragment_activity_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent. The view is added before bind, so it stays
      // attached even if bind throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityListBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its ID.
    int id;
    // Lookup order decides which ID the error reports. For example, if both activities_list and
    // emptyStateCard are absent, the header is found, the list lookup breaks, and the message
    // names activities_list.
    missingId: {
      id = R.id.activities_header;
      NavigationSectionHeader activitiesHeader = ViewBindings.findChildViewById(rootView, id);
      if (activitiesHeader == null) {
        break missingId;
      }

      id = R.id.activities_list;
      RecyclerView activitiesList = ViewBindings.findChildViewById(rootView, id);
      if (activitiesList == null) {
        break missingId;
      }

      id = R.id.emptyStateCard;
      EmptyStateCard emptyStateCard = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateCard == null) {
        break missingId;
      }

      // Cast after all three lookups, so a root of another type throws ClassCastException rather
      // than the missing-ID error.
      return new FragmentActivityListBinding((LinearLayout) rootView, activitiesHeader,
          activitiesList, emptyStateCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
