/*
 * Binds the associate-shoe question layout under a ScrollView root, exposing yes and no buttons, a
 * shoe photo placeholder, a tracking progress bar, and the shoe title and subtitle. inflate
 * creates the tree from R.layout.fragment_shoe_associate_ask and passes it to bind. bind finds
 * eight children by ID in order and builds the binding only if all are present. Otherwise it turns
 * the attempted ID into its resource name and throws NullPointerException, so a broken layout
 * fails at binding time rather than on first use of a field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TrackingProgressBar;

public final class FragmentShoeAssociateAskBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnNo;

  @NonNull
  public final PrimaryButton btnYes;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final TrackingProgressBar trackingProgressBar;

  @NonNull
  public final BaseTextView txtShoeSubTitle;

  @NonNull
  public final BaseTextView txtShoeTitle;

  /**
   * Receives eight child views but keeps six. The two question text views are checked by bind but
   * have no field here.
   */
  private FragmentShoeAssociateAskBinding(@NonNull ScrollView rootView, @NonNull PrimaryButton btnNo,
      @NonNull PrimaryButton btnYes, @NonNull AppCompatImageView imvShoePhotoPlaceholder,
      @NonNull TrackingProgressBar trackingProgressBar,
      @NonNull BaseTextView txtShoeQuestionSubTitle,
      @NonNull BaseTextView txtShoeQuestionTitle, @NonNull BaseTextView txtShoeSubTitle,
      @NonNull BaseTextView txtShoeTitle) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.trackingProgressBar = trackingProgressBar;
    this.txtShoeSubTitle = txtShoeSubTitle;
    this.txtShoeTitle = txtShoeTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeAssociateAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind then casts. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.fragment_shoe_associate_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeAssociateAskBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id still set to that lookup's ID. For example, a missing
    // trackingProgressBar puts its resource name in the message, and the four text views after it
    // are never looked up.
    int id;
    missingId: {
      id = R.id.btnNo;
      PrimaryButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      PrimaryButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.trackingProgressBar;
      TrackingProgressBar trackingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trackingProgressBar == null) {
        break missingId;
      }

      id = R.id.txtShoeQuestionSubTitle;
      BaseTextView txtShoeQuestionSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeQuestionTitle;
      BaseTextView txtShoeQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeQuestionTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeSubTitle;
      BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeSubTitle == null) {
        break missingId;
      }

      id = R.id.txtShoeTitle;
      BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShoeTitle == null) {
        break missingId;
      }

      return new FragmentShoeAssociateAskBinding((ScrollView) rootView, btnNo, btnYes,
          imvShoePhotoPlaceholder, trackingProgressBar, txtShoeQuestionSubTitle,
          txtShoeQuestionTitle, txtShoeSubTitle, txtShoeTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
