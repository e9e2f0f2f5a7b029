/*
 * Holds typed references to the views of the run-rank information layout, so callers don't repeat
 * id lookups. Either inflate method builds the layout and hands the root to bind. bind looks up
 * each required view by id, wraps the toolbar in its own binding and passes everything to the
 * private constructor. If a view is absent, bind stops at the first missing one and throws with
 * that id's resource name. Every field is final and set once, so an instance stays tied to the
 * view tree it was bound to.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * The injected {@link ActivityRunRankInformationBinding} class for activity_run_rank_information.xml.
 */
@SuppressWarnings("all")
public final class ActivityRunRankInformationBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to LinearLayout, so a root of any
   * other type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView pointer10;

  @NonNull
  public final BaseTextView pointer11;

  @NonNull
  public final BaseTextView pointer12;

  @NonNull
  public final BaseTextView pointer14;

  @NonNull
  public final BaseTextView pointer16;

  @NonNull
  public final BaseTextView pointer17;

  @NonNull
  public final BaseTextView pointer7;

  @NonNull
  public final BaseTextView pointer8;

  @NonNull
  public final BaseTextView pointer9;

  @NonNull
  public final ImageView runrankInfo2;

  @NonNull
  public final ImageView runrankInfo3;

  /**
   * A nested binding for the included toolbar rather than a plain view; toolbar widgets are
   * reached through its own fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found.
   */
  private ActivityRunRankInformationBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView pointer10, @NonNull BaseTextView pointer11,
      @NonNull BaseTextView pointer12, @NonNull BaseTextView pointer14,
      @NonNull BaseTextView pointer16, @NonNull BaseTextView pointer17,
      @NonNull BaseTextView pointer7, @NonNull BaseTextView pointer8,
      @NonNull BaseTextView pointer9, @NonNull ImageView runrankInfo2,
      @NonNull ImageView runrankInfo3, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.pointer10 = pointer10;
    this.pointer11 = pointer11;
    this.pointer12 = pointer12;
    this.pointer14 = pointer14;
    this.pointer16 = pointer16;
    this.pointer17 = pointer17;
    this.pointer7 = pointer7;
    this.pointer8 = pointer8;
    this.pointer9 = pointer9;
    this.runrankInfo2 = runrankInfo2;
    this.runrankInfo3 = runrankInfo3;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent, so the root's XML layout params are not resolved
   * against any container and the view is left detached.
   */
  @NonNull
  public static ActivityRunRankInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityRunRankInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the value passed to
    // bind is the layout's own root and not the parent; parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_run_rank_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in the order below, and a NullPointerException names the resource of the
   * first required view that cannot be found under rootView.
   */
  @NonNull
  public static ActivityRunRankInformationBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break the throw below can report exactly
    // which view was missing.
    int id;
    // Labeled block: any break skips the return and falls through to the throw, and the block
    // never ends normally because its last statement returns.
    missingId: {
      id = R.id.pointer10;
      BaseTextView pointer10 = ViewBindings.findChildViewById(rootView, id);
      if (pointer10 == null) {
        break missingId;
      }

      id = R.id.pointer11;
      BaseTextView pointer11 = ViewBindings.findChildViewById(rootView, id);
      if (pointer11 == null) {
        break missingId;
      }

      id = R.id.pointer12;
      BaseTextView pointer12 = ViewBindings.findChildViewById(rootView, id);
      if (pointer12 == null) {
        break missingId;
      }

      id = R.id.pointer14;
      BaseTextView pointer14 = ViewBindings.findChildViewById(rootView, id);
      if (pointer14 == null) {
        break missingId;
      }

      id = R.id.pointer16;
      BaseTextView pointer16 = ViewBindings.findChildViewById(rootView, id);
      if (pointer16 == null) {
        break missingId;
      }

      id = R.id.pointer17;
      BaseTextView pointer17 = ViewBindings.findChildViewById(rootView, id);
      if (pointer17 == null) {
        break missingId;
      }

      id = R.id.pointer7;
      BaseTextView pointer7 = ViewBindings.findChildViewById(rootView, id);
      if (pointer7 == null) {
        break missingId;
      }

      id = R.id.pointer8;
      BaseTextView pointer8 = ViewBindings.findChildViewById(rootView, id);
      if (pointer8 == null) {
        break missingId;
      }

      id = R.id.pointer9;
      BaseTextView pointer9 = ViewBindings.findChildViewById(rootView, id);
      if (pointer9 == null) {
        break missingId;
      }

      id = R.id.runrank_info2;
      ImageView runrankInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (runrankInfo2 == null) {
        break missingId;
      }

      id = R.id.runrank_info3;
      ImageView runrankInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (runrankInfo3 == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View because the toolbar is an included layout; it is then wrapped by
      // its own binding.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ActivityRunRankInformationBinding((LinearLayout) rootView, pointer10, pointer11,
          pointer12, pointer14, pointer16, pointer17, pointer7, pointer8, pointer9, runrankInfo2,
          runrankInfo3, binding_toolbarLayout);
    }
    // Reached only after a break; turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
