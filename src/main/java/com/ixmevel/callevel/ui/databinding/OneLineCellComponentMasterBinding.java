/*
 * Binds the eight child views of a one-line cell layout: a left icon and text, several right-hand
 * widgets and a flat button. The layout is inflated directly into a required parent, and that
 * parent then acts as the root for all lookups. bind resolves the views in declaration order,
 * stops at the first absent id, and reports its resource name in a NullPointerException.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseButton;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

public final class OneLineCellComponentMasterBinding implements ViewBinding {
  /**
   * Refers to the view given to bind. After inflate, that is the parent container, not a view
   * owned by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseButton flatButton;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final BaseTextView leftText;

  @NonNull
  public final BaseEditText rightEditText;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final BaseTextView rightText;

  @NonNull
  public final AppCompatCheckBox toggleCheckbox;

  @NonNull
  public final SwitchCompat toggleSwitchCompat;

  /**
   * Reachable only through bind, which has already confirmed that every argument is non-null.
   */
  private OneLineCellComponentMasterBinding(@NonNull View rootView,
      @NonNull BaseButton flatButton, @NonNull AppCompatImageView leftIcon,
      @NonNull BaseTextView leftText, @NonNull BaseEditText rightEditText,
      @NonNull AppCompatImageView rightIcon, @NonNull BaseTextView rightText,
      @NonNull AppCompatCheckBox toggleCheckbox, @NonNull SwitchCompat toggleSwitchCompat) {
    this.rootView = rootView;
    this.flatButton = flatButton;
    this.leftIcon = leftIcon;
    this.leftText = leftText;
    this.rightEditText = rightEditText;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.toggleCheckbox = toggleCheckbox;
    this.toggleSwitchCompat = toggleSwitchCompat;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OneLineCellComponentMasterBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id left at the missing identifier, so the exception below
    // names exactly that view.
    missingId: {
      // Order matters for error reporting. If flatButton and toggleSwitchCompat were both missing,
      // only flatButton would be named.
      id = R.id.flatButton;
      BaseButton flatButton = ViewBindings.findChildViewById(rootView, id);
      if (flatButton == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftText;
      BaseTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.rightEditText;
      BaseEditText rightEditText = ViewBindings.findChildViewById(rootView, id);
      if (rightEditText == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightText;
      BaseTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.toggleCheckbox;
      AppCompatCheckBox toggleCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (toggleCheckbox == null) {
        break missingId;
      }

      id = R.id.toggleSwitchCompat;
      SwitchCompat toggleSwitchCompat = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitchCompat == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new OneLineCellComponentMasterBinding(rootView, flatButton, leftIcon, leftText,
          rightEditText, rightIcon, rightText, toggleCheckbox, toggleSwitchCompat);
    }
    // getResourceName converts the numeric id into its package:type/name form. It throws if the id
    // cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OneLineCellComponentMasterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations do not stop a null at runtime, so this check fails early with the parameter
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the inflated views into parent.
    inflater.inflate(R.layout.one_line_cell_component_master, parent);
    // The views now live under parent, so binding parent is what makes the child lookups succeed.
    return bind(parent);
  }
}
