/*
 * Binds the fragment_my_first_steps layout to typed fields: a ConstraintLayout with a
 * FireworkShow, an ImageView, a progress bar, three TextViews and a RecyclerView. The inflate
 * methods build the tree and pass it to bind. bind finds each required child by id and hands all
 * seven to the private constructor, or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.fireworks.FireworkShow;
import com.ixmevel.callevel.ui.progress.ProgressBar;

public final class FragmentMyFirstStepsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FireworkShow fireworkShow;

  @NonNull
  public final ImageView mfsIcon;

  /**
   * This type is com.ixmevel.callevel.ui.progress.ProgressBar, not the platform widget that
   * has the same simple name.
   */
  @NonNull
  public final ProgressBar mfsProgress;

  @NonNull
  public final TextView mfsSubtitle;

  @NonNull
  public final TextView mfsTitle;

  @NonNull
  public final TextView msfAbout;

  @NonNull
  public final RecyclerView msfMilestones;

  /**
   * Private, so every instance comes from bind with all seven views non-null.
   */
  private FragmentMyFirstStepsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FireworkShow fireworkShow, @NonNull ImageView mfsIcon,
      @NonNull ProgressBar mfsProgress, @NonNull TextView mfsSubtitle, @NonNull TextView mfsTitle,
      @NonNull TextView msfAbout, @NonNull RecyclerView msfMilestones) {
    this.rootView = rootView;
    this.fireworkShow = fireworkShow;
    this.mfsIcon = mfsIcon;
    this.mfsProgress = mfsProgress;
    this.mfsSubtitle = mfsSubtitle;
    this.mfsTitle = mfsTitle;
    this.msfAbout = msfAbout;
    this.msfMilestones = msfMilestones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyFirstStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyFirstStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached by hand below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_first_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyFirstStepsBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the error path, with id still set to the
    // view that was missing.
    missingId: {
      id = R.id.firework_show;
      FireworkShow fireworkShow = ViewBindings.findChildViewById(rootView, id);
      if (fireworkShow == null) {
        break missingId;
      }

      id = R.id.mfs_icon;
      ImageView mfsIcon = ViewBindings.findChildViewById(rootView, id);
      if (mfsIcon == null) {
        break missingId;
      }

      id = R.id.mfs_progress;
      // The variable's type is the imported custom ProgressBar, so a view of another class under
      // mfs_progress throws ClassCastException at this assignment.
      ProgressBar mfsProgress = ViewBindings.findChildViewById(rootView, id);
      if (mfsProgress == null) {
        break missingId;
      }

      id = R.id.mfs_subtitle;
      TextView mfsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mfsSubtitle == null) {
        break missingId;
      }

      id = R.id.mfs_title;
      TextView mfsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mfsTitle == null) {
        break missingId;
      }

      id = R.id.msf_about;
      TextView msfAbout = ViewBindings.findChildViewById(rootView, id);
      if (msfAbout == null) {
        break missingId;
      }

      id = R.id.msf_milestones;
      RecyclerView msfMilestones = ViewBindings.findChildViewById(rootView, id);
      if (msfMilestones == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only after all seven lookups succeed.
      return new FragmentMyFirstStepsBinding((ConstraintLayout) rootView, fireworkShow, mfsIcon,
          mfsProgress, mfsSubtitle, mfsTitle, msfAbout, msfMilestones);
    }
    // getResourceName turns the failed int id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
