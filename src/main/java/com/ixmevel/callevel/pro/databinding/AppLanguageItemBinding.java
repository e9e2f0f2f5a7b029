/*
 * Wraps the app_language_item layout, whose root view is a SingleSelectionCheckmarkCell that also
 * serves as the languageCell field, so there are no children to find. The inflate methods inflate
 * and optionally attach the layout, then hand it to bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell;

public final class AppLanguageItemBinding implements ViewBinding {
  @NonNull
  private final SingleSelectionCheckmarkCell rootView;

  @NonNull
  public final SingleSelectionCheckmarkCell languageCell;

  private AppLanguageItemBinding(@NonNull SingleSelectionCheckmarkCell rootView,
      @NonNull SingleSelectionCheckmarkCell languageCell) {
    this.rootView = rootView;
    this.languageCell = languageCell;
  }

  @Override
  @NonNull
  public SingleSelectionCheckmarkCell getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout params; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.app_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLanguageItemBinding bind(@NonNull View rootView) {
    // Rejects a null root with an exception naming rootView, since the cast below would pass null
    // through silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SingleSelectionCheckmarkCell throws ClassCastException.
    SingleSelectionCheckmarkCell languageCell = (SingleSelectionCheckmarkCell) rootView;

    return new AppLanguageItemBinding((SingleSelectionCheckmarkCell) rootView, languageCell);
  }
}
