/*
 * Binds the demo_chips layout, a ScrollView root holding a chip collection, a text view and a
 * button, to typed fields. inflate creates the layout and calls bind, which resolves the three
 * children by ID in order and throws with the resource name of the first one absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.ChipCollection;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class DemoChipsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ChipCollection demoChipsChipCollection;

  @NonNull
  public final BaseTextView demoChipsSelectedChips;

  @NonNull
  public final PrimaryButton demoChipsShowSelectedChips;

  private DemoChipsBinding(@NonNull ScrollView rootView,
      @NonNull ChipCollection demoChipsChipCollection,
      @NonNull BaseTextView demoChipsSelectedChips,
      @NonNull PrimaryButton demoChipsShowSelectedChips) {
    this.rootView = rootView;
    this.demoChipsChipCollection = demoChipsChipCollection;
    this.demoChipsSelectedChips = demoChipsSelectedChips;
    this.demoChipsShowSelectedChips = demoChipsShowSelectedChips;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoChipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the single-argument overload's path, parent only supplies LayoutParams for the root.
    // Attaching is left to addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.demo_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoChipsBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing ID breaks out and is reported.
    int id;
    missingId: {
      // The check order decides the reported ID. If both the collection and the button are
      // missing, only demo_chips_chip_collection is named, and the button is never looked up.
      id = R.id.demo_chips_chip_collection;
      ChipCollection demoChipsChipCollection = ViewBindings.findChildViewById(rootView, id);
      if (demoChipsChipCollection == null) {
        break missingId;
      }

      id = R.id.demo_chips_selected_chips;
      BaseTextView demoChipsSelectedChips = ViewBindings.findChildViewById(rootView, id);
      if (demoChipsSelectedChips == null) {
        break missingId;
      }

      id = R.id.demo_chips_show_selected_chips;
      PrimaryButton demoChipsShowSelectedChips = ViewBindings.findChildViewById(rootView, id);
      if (demoChipsShowSelectedChips == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all three children were found with their declared
      // classes.
      return new DemoChipsBinding((ScrollView) rootView, demoChipsChipCollection,
          demoChipsSelectedChips, demoChipsShowSelectedChips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
