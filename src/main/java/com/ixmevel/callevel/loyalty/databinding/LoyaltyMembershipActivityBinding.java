/*
 * Gives typed, non-null access to the views of the loyalty_membership_activity layout, whose root
 * is a RelativeLayout. Both inflate overloads end in bind, which looks up each required ID below
 * the root in a fixed order and builds the instance only when every one is found. Five entries are
 * included sub-layouts: bind finds each one's root view and passes it to that layout's own
 * binding's bind, so a gap inside a sub-layout also makes this bind fail. Callers use getRoot to
 * place the tree and the public fields to reach its views. Every field is final and set once in
 * the private constructor.
 */
package com.ixmevel.callevel.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.cards.Card;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.NotificationBannerBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.NavigationSectionHeader;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * That is what lets every field be marked non-null.
 */
public final class LoyaltyMembershipActivityBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns the concrete RelativeLayout so callers need
   * no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Card birthdayCard;

  /**
   * This field is a nested binding rather than a View: bind wraps the included layout's root with
   * ErrorLoadingFailedBinding.bind, so that layout's children are reached through this field's own
   * fields.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  @NonNull
  public final LinearLayout floatingButtonContainer;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ActionCell loyaltyBenefitsCell;

  @NonNull
  public final View loyaltyBenefitsCellDivider;

  @NonNull
  public final ActionCell loyaltyEarnPointsCell;

  @NonNull
  public final View loyaltyEarnPointsCellDivider;

  /**
   * This is a ComposeView host. bind only finds it and sets no content, so whatever it shows must
   * be set by the caller.
   */
  @NonNull
  public final ComposeView loyaltyFreeTrialContainer;

  @NonNull
  public final View loyaltyFreeTrialDivider;

  @NonNull
  public final ComposeView membershipCardContainer;

  @NonNull
  public final ConstraintLayout membershipView;

  @NonNull
  public final PrimaryButton myOneAsicsDashboardBtn;

  @NonNull
  public final NotificationBannerBinding notificationBanner;

  @NonNull
  public final RecyclerView oneAsicsExperiences;

  @NonNull
  public final TextView oneAsicsExperiencesTitle;

  /**
   * Built by LoyaltyStreakCardBinding.bind. That method requires the included view to be a
   * MaterialCardView that contains all of its set, streak and week children.
   */
  @NonNull
  public final LoyaltyStreakCardBinding streakCard;

  @NonNull
  public final NavigationSectionHeader streakHeader;

  @NonNull
  public final LoyaltyStreakLoseCardBinding streakLoseCard;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final TextView yourMembershipDescription;

  @NonNull
  public final TextView yourMembershipHeader;

  /**
   * Only stores references and performs no lookups or checks. The non-null promise of the fields
   * rests on bind having verified each argument first.
   */
  private LoyaltyMembershipActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Card birthdayCard, @NonNull ErrorLoadingFailedBinding errorView,
      @NonNull LinearLayout floatingButtonContainer, @NonNull ProgressBar loadingView,
      @NonNull ActionCell loyaltyBenefitsCell, @NonNull View loyaltyBenefitsCellDivider,
      @NonNull ActionCell loyaltyEarnPointsCell, @NonNull View loyaltyEarnPointsCellDivider,
      @NonNull ComposeView loyaltyFreeTrialContainer, @NonNull View loyaltyFreeTrialDivider,
      @NonNull ComposeView membershipCardContainer, @NonNull ConstraintLayout membershipView,
      @NonNull PrimaryButton myOneAsicsDashboardBtn,
      @NonNull NotificationBannerBinding notificationBanner,
      @NonNull RecyclerView oneAsicsExperiences, @NonNull TextView oneAsicsExperiencesTitle,
      @NonNull LoyaltyStreakCardBinding streakCard, @NonNull NavigationSectionHeader streakHeader,
      @NonNull LoyaltyStreakLoseCardBinding streakLoseCard,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull TextView yourMembershipDescription,
      @NonNull TextView yourMembershipHeader) {
    this.rootView = rootView;
    this.birthdayCard = birthdayCard;
    this.errorView = errorView;
    this.floatingButtonContainer = floatingButtonContainer;
    this.loadingView = loadingView;
    this.loyaltyBenefitsCell = loyaltyBenefitsCell;
    this.loyaltyBenefitsCellDivider = loyaltyBenefitsCellDivider;
    this.loyaltyEarnPointsCell = loyaltyEarnPointsCell;
    this.loyaltyEarnPointsCellDivider = loyaltyEarnPointsCellDivider;
    this.loyaltyFreeTrialContainer = loyaltyFreeTrialContainer;
    this.loyaltyFreeTrialDivider = loyaltyFreeTrialDivider;
    this.membershipCardContainer = membershipCardContainer;
    this.membershipView = membershipView;
    this.myOneAsicsDashboardBtn = myOneAsicsDashboardBtn;
    this.notificationBanner = notificationBanner;
    this.oneAsicsExperiences = oneAsicsExperiences;
    this.oneAsicsExperiencesTitle = oneAsicsExperiencesTitle;
    this.streakCard = streakCard;
    this.streakHeader = streakHeader;
    this.streakLoseCard = streakLoseCard;
    this.toolbarLayout = toolbarLayout;
    this.yourMembershipDescription = yourMembershipDescription;
    this.yourMembershipHeader = yourMembershipHeader;
  }

  /**
   * Satisfies ViewBinding with a covariant RelativeLayout return. It is the same object bind cast
   * from its argument.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no LayoutParams from a parent
   * until it is added somewhere.
   */
  @NonNull
  public static LoyaltyMembershipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to LayoutInflater only so the root's layout attributes become
   * matching LayoutParams. Attachment there is always false and is done afterwards by addView, so
   * the binding's root is the inflated view either way. attachToParent set to true needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static LoyaltyMembershipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loyalty_membership_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required ID that is absent. It throws
   * ClassCastException if the root, or a found view, is not the declared type. Lookups use
   * ViewBindings.findChildViewById, which searches the root's descendants.
   */
  @NonNull
  public static LoyaltyMembershipActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path below it,
    // skipping construction. Reaching the return at its end means every view was found.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still holds the ID that failed.
      // Swapping these two steps anywhere would report the wrong name.
      id = R.id.birthday_card;
      Card birthdayCard = ViewBindings.findChildViewById(rootView, id);
      if (birthdayCard == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The include's root view is handed to its own binding. That nested bind throws its own
      // NullPointerException, naming a child ID, which propagates out of this method unchanged.
      ErrorLoadingFailedBinding binding_errorView = ErrorLoadingFailedBinding.bind(errorView);

      id = R.id.floating_button_container;
      LinearLayout floatingButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingButtonContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loyalty_benefits_cell;
      ActionCell loyaltyBenefitsCell = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBenefitsCell == null) {
        break missingId;
      }

      id = R.id.loyalty_benefits_cell_divider;
      View loyaltyBenefitsCellDivider = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBenefitsCellDivider == null) {
        break missingId;
      }

      id = R.id.loyalty_earn_points_cell;
      ActionCell loyaltyEarnPointsCell = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEarnPointsCell == null) {
        break missingId;
      }

      id = R.id.loyalty_earn_points_cell_divider;
      View loyaltyEarnPointsCellDivider = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyEarnPointsCellDivider == null) {
        break missingId;
      }

      id = R.id.loyalty_free_trial_container;
      ComposeView loyaltyFreeTrialContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFreeTrialContainer == null) {
        break missingId;
      }

      id = R.id.loyalty_free_trial_divider;
      View loyaltyFreeTrialDivider = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFreeTrialDivider == null) {
        break missingId;
      }

      id = R.id.membership_card_container;
      ComposeView membershipCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (membershipCardContainer == null) {
        break missingId;
      }

      id = R.id.membership_view;
      ConstraintLayout membershipView = ViewBindings.findChildViewById(rootView, id);
      if (membershipView == null) {
        break missingId;
      }

      id = R.id.my_one_asics_dashboard_btn;
      PrimaryButton myOneAsicsDashboardBtn = ViewBindings.findChildViewById(rootView, id);
      if (myOneAsicsDashboardBtn == null) {
        break missingId;
      }

      id = R.id.notification_banner;
      View notificationBanner = ViewBindings.findChildViewById(rootView, id);
      if (notificationBanner == null) {
        break missingId;
      }
      NotificationBannerBinding binding_notificationBanner = NotificationBannerBinding.bind(notificationBanner);

      id = R.id.one_asics_experiences;
      RecyclerView oneAsicsExperiences = ViewBindings.findChildViewById(rootView, id);
      if (oneAsicsExperiences == null) {
        break missingId;
      }

      id = R.id.one_asics_experiences_title;
      TextView oneAsicsExperiencesTitle = ViewBindings.findChildViewById(rootView, id);
      if (oneAsicsExperiencesTitle == null) {
        break missingId;
      }

      id = R.id.streak_card;
      View streakCard = ViewBindings.findChildViewById(rootView, id);
      if (streakCard == null) {
        break missingId;
      }
      LoyaltyStreakCardBinding binding_streakCard = LoyaltyStreakCardBinding.bind(streakCard);

      id = R.id.streak_header;
      NavigationSectionHeader streakHeader = ViewBindings.findChildViewById(rootView, id);
      if (streakHeader == null) {
        break missingId;
      }

      id = R.id.streak_lose_card;
      View streakLoseCard = ViewBindings.findChildViewById(rootView, id);
      if (streakLoseCard == null) {
        break missingId;
      }
      LoyaltyStreakLoseCardBinding binding_streakLoseCard = LoyaltyStreakLoseCardBinding.bind(streakLoseCard);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.your_membership_description;
      TextView yourMembershipDescription = ViewBindings.findChildViewById(rootView, id);
      if (yourMembershipDescription == null) {
        break missingId;
      }

      id = R.id.your_membership_header;
      TextView yourMembershipHeader = ViewBindings.findChildViewById(rootView, id);
      if (yourMembershipHeader == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups. A root of another type
      // that has every child passes all the checks above and then fails with ClassCastException.
      return new LoyaltyMembershipActivityBinding((RelativeLayout) rootView, birthdayCard,
          binding_errorView, floatingButtonContainer, loadingView, loyaltyBenefitsCell,
          loyaltyBenefitsCellDivider, loyaltyEarnPointsCell, loyaltyEarnPointsCellDivider,
          loyaltyFreeTrialContainer, loyaltyFreeTrialDivider, membershipCardContainer,
          membershipView, myOneAsicsDashboardBtn, binding_notificationBanner, oneAsicsExperiences,
          oneAsicsExperiencesTitle, binding_streakCard, streakHeader, binding_streakLoseCard,
          binding_toolbarLayout, yourMembershipDescription, yourMembershipHeader);
    }
    // Example: if streak_header is the first missing ID, the block breaks with id equal to
    // R.id.streak_header. getResourceName then yields its full name, ending in id/streak_header,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
