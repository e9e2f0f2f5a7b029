/*
 * Binds the seven child views of the multiple-selection checkbox cell layout into one object, so
 * callers get typed fields instead of repeated lookups. The layout is inflated straight into a
 * caller-supplied parent, and the parent then serves as the root that every field is searched
 * under. bind checks the views in a fixed order and stops at the first one it cannot find. If a
 * view is missing, it throws with that view's resource name instead of returning a partly filled
 * binding.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class MultipleSelectionCheckboxCellBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. When the binding comes from inflate, this is the
   * parent the layout was added into, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxChildrenContainer;

  @NonNull
  public final ConstraintLayout checkboxTitleContainer;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final AppCompatImageView expandIndicatorRight;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  /**
   * Private so that instances come only from bind, which guarantees that no field is null.
   */
  private MultipleSelectionCheckboxCellBinding(@NonNull View rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull LinearLayout checkboxChildrenContainer,
      @NonNull ConstraintLayout checkboxTitleContainer,
      @NonNull LinearLayout containerTitleSubtitle,
      @NonNull AppCompatImageView expandIndicatorRight, @NonNull BaseTextView labelSubtitle,
      @NonNull BaseTextView labelTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxChildrenContainer = checkboxChildrenContainer;
    this.checkboxTitleContainer = checkboxTitleContainer;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.expandIndicatorRight = expandIndicatorRight;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSelectionCheckboxCellBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the identifier
    // that failed. The code after the block can therefore name the culprit without tracking it
    // separately.
    missingId: {
      // Lookups search the descendants of rootView. If both checkbox and labelTitle were absent,
      // only checkbox would be reported, because it is checked first.
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkboxChildrenContainer;
      LinearLayout checkboxChildrenContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxChildrenContainer == null) {
        break missingId;
      }

      id = R.id.checkboxTitleContainer;
      ConstraintLayout checkboxTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTitleContainer == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.expandIndicatorRight;
      AppCompatImageView expandIndicatorRight = ViewBindings.findChildViewById(rootView, id);
      if (expandIndicatorRight == null) {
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

      // Reached only when all seven lookups returned a view.
      return new MultipleSelectionCheckboxCellBinding(rootView, checkbox, checkboxChildrenContainer,
          checkboxTitleContainer, containerTitleSubtitle, expandIndicatorRight, labelSubtitle,
          labelTitle);
    }
    // getResourceName gives the full package:type/name form of the id. It throws if the id is not
    // a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MultipleSelectionCheckboxCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null
    // parent into an immediate, named failure.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent. They
    // therefore end up as parent's children.
    inflater.inflate(R.layout.multiple_selection_checkbox_cell, parent);
    // Binding parent rather than an inflated root is what lets the lookups find the views that
    // were just added to it.
    return bind(parent);
  }
}
