/*
 * Binds the challenge_list_progress_bar_item layout, whose root is a ProgressCell, to typed
 * fields. Both inflate overloads inflate the layout and pass the root to bind, which casts it and
 * calls the private constructor. Because the root is the cell itself, rootView and progressCell
 * end up holding the same object.
 */
package com.ixmevel.callevel.challenges.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.challenges.R;
import com.ixmevel.callevel.ui.progress.ProgressCell;

public final class ChallengeListProgressBarItemBinding implements ViewBinding {
  @NonNull
  private final ProgressCell rootView;

  @NonNull
  public final ProgressCell progressCell;

  private ChallengeListProgressBarItemBinding(@NonNull ProgressCell rootView,
      @NonNull ProgressCell progressCell) {
    this.rootView = rootView;
    this.progressCell = progressCell;
  }

  @Override
  @NonNull
  public ProgressCell getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeListProgressBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's XML layout params are not resolved against a parent and
    // nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeListProgressBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added below only when asked, so bind sees
    // the root alone; a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.challenge_list_progress_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeListProgressBarItemBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null coming in from Java callers, so the null is rejected
    // here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the cell itself, so both fields hold the same ProgressCell. A root of any other
    // type throws ClassCastException.
    ProgressCell progressCell = (ProgressCell) rootView;

    return new ChallengeListProgressBarItemBinding((ProgressCell) rootView, progressCell);
  }
}
