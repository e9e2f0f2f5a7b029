/*
 * Binds a cell layout with a RelativeLayout root and five required children: accept and deny image
 * buttons, two text lines and an icon. Inflation through either inflate overload flows into bind,
 * which checks the children one by one and builds the binding only when all are present. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class AcceptOrDenyCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final ImageButton denyButton;

  @NonNull
  public final BaseTextView firstLineText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final BaseTextView secondLineText;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private AcceptOrDenyCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton acceptButton, @NonNull ImageButton denyButton,
      @NonNull BaseTextView firstLineText, @NonNull AppCompatImageView icon,
      @NonNull BaseTextView secondLineText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.denyButton = denyButton;
    this.firstLineText = firstLineText;
    this.icon = icon;
    this.secondLineText = secondLineText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcceptOrDenyCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcceptOrDenyCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.accept_or_deny_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcceptOrDenyCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Checks run in field order, acceptButton through secondLineText. If only icon is absent, the
    // first three pass and id is left at R.id.icon when the block exits, so secondLineText is
    // never looked up.
    missingId: {
      id = R.id.acceptButton;
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.denyButton;
      ImageButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.firstLineText;
      BaseTextView firstLineText = ViewBindings.findChildViewById(rootView, id);
      if (firstLineText == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.secondLineText;
      BaseTextView secondLineText = ViewBindings.findChildViewById(rootView, id);
      if (secondLineText == null) {
        break missingId;
      }

      // The RelativeLayout cast assumes the inflated layout's root has that type; another root
      // type throws ClassCastException here.
      return new AcceptOrDenyCellBinding((RelativeLayout) rootView, acceptButton, denyButton,
          firstLineText, icon, secondLineText);
    }
    // Resolves the int ID to its resource name only on failure, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
