package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

import java.util.Objects;

/**
 * A view binding for the {@code action_cell.xml} layout file.
 * This class implements {@link ViewBinding} and provides methods for inflating and
 * binding views to the corresponding XML layout. It also implements the getRoot()
 * method, which returns the root View of the bound layout.*/
public final class ActionCellBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout containerActionItem;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final BaseTextView labelEnd;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final SwitchCompat switchToggle;

  /**
   * containerTitleSubtitle must exist for bind() to succeed, but it is not stored, so this binding
   * exposes no field for it.
   */
  private ActionCellBinding(@NonNull View rootView, @NonNull LinearLayout containerActionItem,
      @NonNull LinearLayout containerTitleSubtitle, @NonNull AppCompatImageView imvStartIcon,
      @NonNull BaseTextView labelEnd, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle, @NonNull AppCompatSpinner spinner,
      @NonNull SwitchCompat switchToggle) {
    this.rootView = rootView;
    this.containerActionItem = containerActionItem;
    this.imvStartIcon = imvStartIcon;
    this.labelEnd = labelEnd;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.spinner = spinner;
    this.switchToggle = switchToggle;
  }

  /**
   * Getter for the root view of the binding.
   * @return The root view of the binding.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout file, attaches the inflated view to the given parent
   * {@link ViewGroup}, and returns a new instance of {@link ActionCellBinding}.
   *
   * @param inflater The {@link LayoutInflater} used to inflate the layout file.
   * @param parent The parent {@link ViewGroup} to which the inflated view should be attached.
   * @return A new instance of {@link ActionCellBinding} that contains references to the inflated views.
   * @throws NullPointerException if the {@code parent} parameter is null.
   */
  @NonNull
  public static ActionCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent. parent then becomes the
    // binding's root, so getRoot() returns the caller's ViewGroup, not a new view.
    inflater.inflate(R.layout.action_cell, parent);
    // Lookups search all of parent. If parent already holds views with these ids, those views may
    // be bound instead of the new ones.
    return bind(parent);
  }

  /**
   * Creates a new instance of the {@link ActionCellBinding} class with the provided root view.
   * This method is typically used when the view binding needs to be created after the layout file
   * has been inflated and the root view is already available.
   *
   * @param rootView The root view of the inflated layout file.
   * @return A new instance of {@link ActionCellBinding} that contains references to the root view.
   * @throws NullPointerException if the {@code rootView} parameter is null.
   */
  @NonNull
  public static ActionCellBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with id holding that view's id.
    int id;
    // Views are looked up in a fixed order. The first one missing stops the search and is the only
    // one reported, even if later ones are missing too.
    missingId: {
      id = R.id.containerActionItem;
      LinearLayout containerActionItem = ViewBindings.findChildViewById(rootView, id);
      if (containerActionItem == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.labelEnd;
      BaseTextView labelEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelEnd == null) {
        break missingId;
      }

      id = R.id.labelSubtitle;
      BaseTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.switchToggle;
      SwitchCompat switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      // Reached only when all eight child views were found.
      return new ActionCellBinding(rootView, containerActionItem, containerTitleSubtitle,
          imvStartIcon, labelEnd, labelSubtitle, labelTitle, spinner, switchToggle);
    }
    // The error gives the resource name in package:id/name form rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
