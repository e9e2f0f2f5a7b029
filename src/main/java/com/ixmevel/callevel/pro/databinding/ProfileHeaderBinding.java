/*
 * Binds the profile header layout: a ConstraintLayout root containing a guideline, an image
 * wrapper card, a Compose view and two parallel sets of image, name text and badge views, one set
 * prefixed loyalty, plus a container for each set. The inflate overloads inflate the layout and
 * pass it to bind. bind looks each child up among the root's descendants in a fixed order and
 * casts the root only after every lookup succeeds. A failed lookup ends the binding with a
 * NullPointerException that carries the missing view's resource name.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * All eleven children are required; none is the root. The root must be a ConstraintLayout.
 */
public final class ProfileHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; none of the looked-up fields can be this view, because the child search
   * starts below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView goBadge;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final BaseTextView nameTextView;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final CardView profileImageWrapper;

  /**
   * A Compose host view inside this View-based layout; the binding only keeps a reference to it.
   */
  @NonNull
  public final ComposeView streakCounter;

  /**
   * The loyalty header (shown in place of the regular header, see profileHeader) and its views.
   */
  @NonNull
  public final ConstraintLayout loyaltyProfileHeader;

  @NonNull
  public final ImageView loyaltyProfileImage;

  @NonNull
  public final BaseTextView loyaltyNameTextView;

  @NonNull
  public final ImageView loyaltyGoBadge;

  /**
   * This is looked up last, so its absence is reported only when all ten earlier lookups
   * succeeded.
   */
  @NonNull
  public final ConstraintLayout profileHeader;

  private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView goBadge,
      @NonNull Guideline guideline, @NonNull BaseTextView nameTextView,
      @NonNull ImageView profileImage, @NonNull CardView profileImageWrapper,
      @NonNull ComposeView streakCounter, @NonNull ConstraintLayout loyaltyProfileHeader,
      @NonNull ImageView loyaltyProfileImage, @NonNull BaseTextView loyaltyNameTextView,
      @NonNull ImageView loyaltyGoBadge, @NonNull ConstraintLayout profileHeader) {
    this.rootView = rootView;
    this.goBadge = goBadge;
    this.guideline = guideline;
    this.nameTextView = nameTextView;
    this.profileImage = profileImage;
    this.profileImageWrapper = profileImageWrapper;
    this.streakCounter = streakCounter;
    this.loyaltyProfileHeader = loyaltyProfileHeader;
    this.loyaltyProfileImage = loyaltyProfileImage;
    this.loyaltyNameTextView = loyaltyNameTextView;
    this.loyaltyGoBadge = loyaltyGoBadge;
    this.profileHeader = profileHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the addView below, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookups run in a fixed order and stop at the first miss, so only that view is
      // reported. For example, if go_badge exists but guideline does not, the break comes after
      // the second lookup, nothing later is searched, and the message names guideline.
      id = R.id.go_badge;
      ImageView goBadge = ViewBindings.findChildViewById(rootView, id);
      if (goBadge == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a View in ConstraintLayout, so it is found like any other descendant even
      // though it draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      BaseTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_image_wrapper;
      CardView profileImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (profileImageWrapper == null) {
        break missingId;
      }

      id = R.id.streak_counter;
      // findChildViewById's generic return type takes its target type from this variable, so if
      // the view with this id has another class, the assignment throws ClassCastException.
      ComposeView streakCounter = ViewBindings.findChildViewById(rootView, id);
      if (streakCounter == null) {
        break missingId;
      }

      id = R.id.loyalty_profile_header;
      // Both header containers are ordinary descendants found by id, so a layout that nests other
      // views inside them still binds those views, because the search reaches every depth below
      // the root.
      ConstraintLayout loyaltyProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProfileHeader == null) {
        break missingId;
      }

      id = R.id.loyalty_profile_image;
      ImageView loyaltyProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProfileImage == null) {
        break missingId;
      }

      id = R.id.loyalty_name_text_view;
      BaseTextView loyaltyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyNameTextView == null) {
        break missingId;
      }

      id = R.id.loyalty_go_badge;
      ImageView loyaltyGoBadge = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyGoBadge == null) {
        break missingId;
      }

      id = R.id.profile_header;
      ConstraintLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a wrong root type could show up as ClassCastException.
      return new ProfileHeaderBinding((ConstraintLayout) rootView, goBadge, guideline, nameTextView,
          profileImage, profileImageWrapper, streakCounter, loyaltyProfileHeader, loyaltyProfileImage,
          loyaltyNameTextView, loyaltyGoBadge, profileHeader);
    }
    // id still holds the failing lookup's value here, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
