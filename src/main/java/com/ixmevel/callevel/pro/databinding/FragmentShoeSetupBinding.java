/*
 * Gives typed access to the shoe setup layout's views. The required ones are a continue button, a
 * nickname input with its icon and label, a photo placeholder, and brand, color and model cells.
 * inflate builds the view tree and passes its root to bind. bind must find nine ids, or it throws
 * a NullPointerException naming the first one missing. It then creates the binding and fills seven
 * non-final fields with plain lookups that leave null where a view is absent. Callers must
 * null-check those seven fields, while the final ones are never null once bind returns.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;
import com.ixmevel.callevel.shoetracker.ui.ShoePhotoCell;

public final class FragmentShoeSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PrimaryButton btnContinue;

  @NonNull
  public final AppCompatImageView imvShoePhotoPlaceholder;

  @NonNull
  public final AppCompatImageView inputIcon;

  @NonNull
  public final BaseEditText inputNickname;

  @NonNull
  public final ActionCell shoesBrandCell;

  @NonNull
  public final ActionCell shoesColorCell;

  @NonNull
  public final ActionCell shoesModelCell;

  @NonNull
  public final BaseTextView txtInputNickname;

  /**
   * The later setup step's views (shoetracker's ShoeSetupFragment: photo, distance goal, default
   * activities, size and width, nickname), found in bind; null where the layout has none.
   */
  public View mainContainer;
  /**
   * Non-final and outside the constructor, these stay null until bind assigns them after
   * construction, and any code can later reassign them.
   */
  public SecondaryButton btnShoePhoto;
  public ShoePhotoCell shoePhotoCell;
  public ActionCell distanceCell;
  public ActionCell activityTypeCell;
  public ActionCell shoesSizeCell;
  public ActionCell nicknameCell;

  /**
   * Private, so instances come only from bind. nicknameContainer is required by bind but not kept
   * in a field.
   */
  private FragmentShoeSetupBinding(@NonNull ScrollView rootView, @NonNull PrimaryButton btnContinue,
      @NonNull AppCompatImageView imvShoePhotoPlaceholder, @NonNull AppCompatImageView inputIcon,
      @NonNull BaseEditText inputNickname, @NonNull ConstraintLayout nicknameContainer,
      @NonNull ActionCell shoesBrandCell, @NonNull ActionCell shoesColorCell,
      @NonNull ActionCell shoesModelCell, @NonNull BaseTextView txtInputNickname) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
    this.inputIcon = inputIcon;
    this.inputNickname = inputNickname;
    this.shoesBrandCell = shoesBrandCell;
    this.shoesColorCell = shoesColorCell;
    this.shoesModelCell = shoesModelCell;
    this.txtInputNickname = txtInputNickname;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoeSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply root's layout params while the
    // add is left to the next step, so root joins the parent at most once.
    View root = inflater.inflate(R.layout.fragment_shoe_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoeSetupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the exception names only the
      // earliest, e.g. btnContinue before inputIcon.
      id = R.id.btnContinue;
      PrimaryButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imvShoePhotoPlaceholder;
      AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvShoePhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.inputIcon;
      AppCompatImageView inputIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputIcon == null) {
        break missingId;
      }

      id = R.id.inputNickname;
      BaseEditText inputNickname = ViewBindings.findChildViewById(rootView, id);
      if (inputNickname == null) {
        break missingId;
      }

      id = R.id.nicknameContainer;
      // Must be present for bind to succeed, although no field keeps it.
      ConstraintLayout nicknameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nicknameContainer == null) {
        break missingId;
      }

      id = R.id.shoesBrandCell;
      ActionCell shoesBrandCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesBrandCell == null) {
        break missingId;
      }

      id = R.id.shoesColorCell;
      ActionCell shoesColorCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesColorCell == null) {
        break missingId;
      }

      id = R.id.shoesModelCell;
      ActionCell shoesModelCell = ViewBindings.findChildViewById(rootView, id);
      if (shoesModelCell == null) {
        break missingId;
      }

      id = R.id.txtInputNickname;
      BaseTextView txtInputNickname = ViewBindings.findChildViewById(rootView, id);
      if (txtInputNickname == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ScrollView, or a ClassCastException is
      // thrown. Arguments must follow the constructor's parameter order, where several neighbours
      // share a type.
      FragmentShoeSetupBinding binding = new FragmentShoeSetupBinding((ScrollView) rootView, btnContinue,
          imvShoePhotoPlaceholder, inputIcon, inputNickname, nicknameContainer, shoesBrandCell,
          shoesColorCell, shoesModelCell, txtInputNickname);
      // View.findViewById returns null when nothing matches, so a missing view here neither breaks
      // nor throws. A view with the id but a different class would still throw ClassCastException
      // on assignment.
      binding.mainContainer = rootView.findViewById(R.id.mainContainer);
      binding.btnShoePhoto = rootView.findViewById(R.id.btnShoePhoto);
      binding.shoePhotoCell = rootView.findViewById(R.id.shoePhotoCell);
      binding.distanceCell = rootView.findViewById(R.id.distanceCell);
      binding.activityTypeCell = rootView.findViewById(R.id.activityTypeCell);
      binding.shoesSizeCell = rootView.findViewById(R.id.shoesSizeCell);
      binding.nicknameCell = rootView.findViewById(R.id.nicknameCell);
      return binding;
    }
    // Reached only by a break, with id still holding the failed lookup; if shoesColorCell is
    // absent, for example, the message ends with R.id.shoesColorCell's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
