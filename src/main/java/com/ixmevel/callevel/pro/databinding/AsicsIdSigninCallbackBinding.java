package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * A fullscreen UI that displays a loading state while the user signs in, or displays an error state if something goes wrong.
 */
public final class AsicsIdSigninCallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Message to be displayed if there's an error.
   */
  @NonNull
  public final BaseTextView progressText;

  /**
   * Title text displayed while the signIn process is going on or if there's an error.
   */
  @NonNull
  public final BaseTextView progressTitle;

  /**
   * divider and progressBar must exist for bind to succeed but are not kept. Only the two text
   * views are reachable through this binding.
   */
  private AsicsIdSigninCallbackBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ProgressBar progressBar, @NonNull BaseTextView progressText,
      @NonNull BaseTextView progressTitle) {
    this.rootView = rootView;
    this.progressText = progressText;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsicsIdSigninCallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsicsIdSigninCallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the parent supplies layout params without a premature add.
    // Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.asics_id_signin_callback, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsicsIdSigninCallbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before the lookup. When any child is absent, the break leaves id pointing
    // at that child, and its resource name goes into the exception.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      BaseTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressTitle;
      BaseTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout. Binding any other root view throws
      // ClassCastException.
      return new AsicsIdSigninCallbackBinding((LinearLayout) rootView, divider, progressBar,
          progressText, progressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
