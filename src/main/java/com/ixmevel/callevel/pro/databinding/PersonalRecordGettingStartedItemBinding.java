/*
 * Gives typed access to the four child views (an icon, a progress bar and two text views) of the
 * personal_record_getting_started_item layout, whose root is a ConstraintLayout. The inflate
 * overloads end in bind, which looks up each child by id and throws a NullPointerException naming
 * the first one missing, so a returned binding has all fields set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class PersonalRecordGettingStartedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mfsIcon;

  @NonNull
  public final ProgressBar mfsProgress;

  @NonNull
  public final TextView mfsSubtitle;

  @NonNull
  public final TextView mfsTitle;

  private PersonalRecordGettingStartedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mfsIcon, @NonNull ProgressBar mfsProgress, @NonNull TextView mfsSubtitle,
      @NonNull TextView mfsTitle) {
    this.rootView = rootView;
    this.mfsIcon = mfsIcon;
    this.mfsProgress = mfsProgress;
    this.mfsSubtitle = mfsSubtitle;
    this.mfsTitle = mfsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object that bind received.
    return rootView;
  }

  @NonNull
  public static PersonalRecordGettingStartedItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalRecordGettingStartedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the new root is returned, then adds it by hand; attachToParent
    // set to true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.personal_record_getting_started_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalRecordGettingStartedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup breaks out with id still holding that resource, for the error message
    // after the block.
    missingId: {
      // Lookups run icon, progress, subtitle, title; if both mfs_icon and mfs_title are absent,
      // only mfs_icon is reported, since its check comes first.
      id = R.id.mfs_icon;
      ImageView mfsIcon = ViewBindings.findChildViewById(rootView, id);
      if (mfsIcon == null) {
        break missingId;
      }

      id = R.id.mfs_progress;
      ProgressBar mfsProgress = ViewBindings.findChildViewById(rootView, id);
      if (mfsProgress == null) {
        break missingId;
      }

      id = R.id.mfs_subtitle;
      TextView mfsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mfsSubtitle == null) {
        break missingId;
      }

      id = R.id.mfs_title;
      TextView mfsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mfsTitle == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new PersonalRecordGettingStartedItemBinding((ConstraintLayout) rootView, mfsIcon,
          mfsProgress, mfsSubtitle, mfsTitle);
    }
    // getResourceName turns the failing id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
