/*
 * Holds typed references to the views of the R.layout.activity_loyalty layout. The inflate methods
 * build that layout and pass its root to bind, and bind is also the entry point for a root that is
 * already inflated. bind looks up each required child by id, wraps each included sub-layout in its
 * own nested binding, and only then calls the private constructor. As a result, every public field
 * of a returned instance is non-null, and a missing view throws before any instance exists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.loyalty.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ErrorLoadingFailedBinding;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityLoyaltyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * incoming root to RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding built by LoyaltyNextLevelBenefitCellBinding.bind from the included view, so
   * that layout's own children are reached through this object rather than as fields here.
   */
  @NonNull
  public final LoyaltyNextLevelBenefitCellBinding benefitInfo;

  @NonNull
  public final TextView earnRewardsDescription;

  @NonNull
  public final TextView earnRewardsHeader;

  @NonNull
  public final RecyclerView earnRewardsList;

  /**
   * Nested binding over the included error layout, built by ErrorLoadingFailedBinding.bind in the
   * same way as benefitInfo.
   */
  @NonNull
  public final ErrorLoadingFailedBinding errorView;

  @NonNull
  public final LinearLayout floatingButtonContainer;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Nested binding for the included membership card, created from the view with id
   * membership_card_container.
   */
  @NonNull
  public final LoyaltyMembershipCardBinding membershipCardContainer;

  @NonNull
  public final ConstraintLayout membershipView;

  @NonNull
  public final PrimaryButton myOneAsicsDashboardBtn;

  /**
   * Nested binding for the included toolbar layout, created by ToolbarLayoutBinding.bind.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  @NonNull
  public final TextView yourBenefitsDescription;

  @NonNull
  public final TextView yourBenefitsHeader;

  @NonNull
  public final RecyclerView yourBenefitsList;

  @NonNull
  public final TextView yourMembershipDescription;

  @NonNull
  public final TextView yourMembershipHeader;

  private ActivityLoyaltyBinding(@NonNull RelativeLayout rootView,
      @NonNull LoyaltyNextLevelBenefitCellBinding benefitInfo,
      @NonNull TextView earnRewardsDescription, @NonNull TextView earnRewardsHeader,
      @NonNull RecyclerView earnRewardsList, @NonNull ErrorLoadingFailedBinding errorView,
      @NonNull LinearLayout floatingButtonContainer, @NonNull ProgressBar loadingView,
      @NonNull LoyaltyMembershipCardBinding membershipCardContainer,
      @NonNull ConstraintLayout membershipView, @NonNull PrimaryButton myOneAsicsDashboardBtn,
      @NonNull ToolbarLayoutBinding toolbar, @NonNull TextView yourBenefitsDescription,
      @NonNull TextView yourBenefitsHeader, @NonNull RecyclerView yourBenefitsList,
      @NonNull TextView yourMembershipDescription, @NonNull TextView yourMembershipHeader) {
    this.rootView = rootView;
    this.benefitInfo = benefitInfo;
    this.earnRewardsDescription = earnRewardsDescription;
    this.earnRewardsHeader = earnRewardsHeader;
    this.earnRewardsList = earnRewardsList;
    this.errorView = errorView;
    this.floatingButtonContainer = floatingButtonContainer;
    this.loadingView = loadingView;
    this.membershipCardContainer = membershipCardContainer;
    this.membershipView = membershipView;
    this.myOneAsicsDashboardBtn = myOneAsicsDashboardBtn;
    this.toolbar = toolbar;
    this.yourBenefitsDescription = yourBenefitsDescription;
    this.yourBenefitsHeader = yourBenefitsHeader;
    this.yourBenefitsList = yourBenefitsList;
    this.yourMembershipDescription = yourMembershipDescription;
    this.yourMembershipHeader = yourMembershipHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers get
    // the concrete root type without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container; this delegates with
    // attachToParent false, so the caller must add getRoot to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false so the root's layout params are generated
    // from the parent without attaching it; inflating with true would return the parent instead of
    // the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_loyalty, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, which means attachToParent true needs a
      // non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoyaltyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    // The normal path returns from inside this labeled block, so the code after it runs only when
    // a lookup fails and breaks out.
    missingId: {
      id = R.id.benefit_info;
      View benefitInfo = ViewBindings.findChildViewById(rootView, id);
      if (benefitInfo == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and can throw for a child missing inside the included
      // layout, before the remaining ids here are checked.
      LoyaltyNextLevelBenefitCellBinding binding_benefitInfo = LoyaltyNextLevelBenefitCellBinding.bind(benefitInfo);

      id = R.id.earn_rewards_description;
      // findChildViewById is generic and typed by the assignment, searching rootView's
      // descendants; a view with this id but another class fails with ClassCastException rather
      // than taking the missing-view path.
      TextView earnRewardsDescription = ViewBindings.findChildViewById(rootView, id);
      if (earnRewardsDescription == null) {
        break missingId;
      }

      id = R.id.earn_rewards_header;
      TextView earnRewardsHeader = ViewBindings.findChildViewById(rootView, id);
      if (earnRewardsHeader == null) {
        break missingId;
      }

      id = R.id.earn_rewards_list;
      RecyclerView earnRewardsList = ViewBindings.findChildViewById(rootView, id);
      if (earnRewardsList == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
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

      id = R.id.membership_card_container;
      View membershipCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (membershipCardContainer == null) {
        break missingId;
      }
      LoyaltyMembershipCardBinding binding_membershipCardContainer = LoyaltyMembershipCardBinding.bind(membershipCardContainer);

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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      id = R.id.your_benefits_description;
      TextView yourBenefitsDescription = ViewBindings.findChildViewById(rootView, id);
      if (yourBenefitsDescription == null) {
        break missingId;
      }

      id = R.id.your_benefits_header;
      TextView yourBenefitsHeader = ViewBindings.findChildViewById(rootView, id);
      if (yourBenefitsHeader == null) {
        break missingId;
      }

      id = R.id.your_benefits_list;
      RecyclerView yourBenefitsList = ViewBindings.findChildViewById(rootView, id);
      if (yourBenefitsList == null) {
        break missingId;
      }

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

      // The cast requires the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException after all children were found.
      return new ActivityLoyaltyBinding((RelativeLayout) rootView, binding_benefitInfo,
          earnRewardsDescription, earnRewardsHeader, earnRewardsList, binding_errorView,
          floatingButtonContainer, loadingView, binding_membershipCardContainer, membershipView,
          myOneAsicsDashboardBtn, binding_toolbar, yourBenefitsDescription, yourBenefitsHeader,
          yourBenefitsList, yourMembershipDescription, yourMembershipHeader);
    }
    // id still holds the value assigned just before the failing lookup; for example, if
    // earn_rewards_header is absent, id is R.id.earn_rewards_header and getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown to the caller of bind or inflate; nothing is caught here, and no binding is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
