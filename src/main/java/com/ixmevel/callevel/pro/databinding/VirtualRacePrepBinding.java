/*
 * Creates the binding for the virtual_race_prep layout. inflate builds the view tree unattached,
 * adds it to the parent on request, and passes it to bind. bind requires both text views to exist
 * before wrapping the root; the binding keeps only the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class VirtualRacePrepBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VirtualRacePrepBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualRacePrepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.virtual_race_prep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualRacePrepBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id still holding the id whose lookup failed, so the code
    // after the block can name it.
    missingId: {
      id = R.id.text1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a ConstraintLayout.
      return new VirtualRacePrepBinding((ConstraintLayout) rootView, textView1, textView2);
    }
    // The numeric id is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
