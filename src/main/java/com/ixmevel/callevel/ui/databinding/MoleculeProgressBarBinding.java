/*
 * Wraps the molecule_progress_bar layout, whose root is itself a platform ProgressBar. bind does
 * no child lookup, and rootView and progressBar refer to the same view. inflate creates the view
 * and delegates to bind as in the other bindings.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.ui.R;

public final class MoleculeProgressBarBinding implements ViewBinding {
  private final ProgressBar rootView;

  public final ProgressBar progressBar;

  private MoleculeProgressBarBinding(ProgressBar rootView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }

  public static MoleculeProgressBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoleculeProgressBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false and then calling addView attaches the bar only on
    // request. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.molecule_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoleculeProgressBarBinding bind(View rootView) {
    // This explicit null check is the only validation. A root of any other view type fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ProgressBar progressBar = (ProgressBar) rootView;

    return new MoleculeProgressBarBinding((ProgressBar) rootView, progressBar);
  }
}
