/*
 * Holds typed references to the views of a challenge detail screen: the banner, text fields,
 * progress section, action cells, dividers and join button, plus an embedded toolbar kept as its
 * own nested binding. inflate builds the tree from the layout resource, optionally adds it to a
 * parent, and hands it to bind. bind resolves each child by id in a fixed order and throws at the
 * first one that is absent. The one-argument inflate is a shortcut with no parent that leaves the
 * root unattached.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.HeaderCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * Every public field is final and is set once in the constructor, so a binding always points at
 * the tree it was bound to and is never re-pointed at other views.
 */
public final class ChallengeLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView bannerImageView;

    @NonNull
    public final LinearLayout challengeContentArea;

    @NonNull
    public final BaseTextView challengeDescription;

    @NonNull
    public final BaseTextView challengeReward;

    @NonNull
    public final LinearLayout challengeRewardLayout;

    @NonNull
    public final BaseTextView challengeSmallPrint;

    @NonNull
    public final BaseTextView challengeTitleTextView;

    @NonNull
    public final ProgressBar currentChallengeProgressBar;

    @NonNull
    public final BaseTextView durationCell;

    @NonNull
    public final PrimaryButton joinButton;

    @NonNull
    public final ActionCell moreDetailsCell;

    @NonNull
    public final View moreDetailsDivider;

    /**
     * Not a child view: bind fills this from the cast root itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final RelativeLayout outerLayout;

    @NonNull
    public final HeaderCell progressCell;

    @NonNull
    public final LinearLayout progressSection;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout teamContainerLayout;

    @NonNull
    public final LinearLayout teamListLayout;

    @NonNull
    public final ActionCell termsCell;

    @NonNull
    public final View termsDivider;

    /**
     * A nested binding rather than a view; bind builds it from the child it finds under
     * R.id.toolbar, and callers reach the toolbar's own views through it.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbar;

    @NonNull
    public final ActionCell workoutDetailsCell;

    @NonNull
    public final View workoutDivider;

    /**
     * Private, so instances come only from bind, after every argument has been found and
     * null-checked.
     */
    private ChallengeLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bannerImageView, @NonNull LinearLayout challengeContentArea,
            @NonNull BaseTextView challengeDescription, @NonNull BaseTextView challengeReward,
            @NonNull LinearLayout challengeRewardLayout,
            @NonNull BaseTextView challengeSmallPrint,
            @NonNull BaseTextView challengeTitleTextView,
            @NonNull ProgressBar currentChallengeProgressBar, @NonNull BaseTextView durationCell,
            @NonNull PrimaryButton joinButton, @NonNull ActionCell moreDetailsCell,
            @NonNull View moreDetailsDivider, @NonNull RelativeLayout outerLayout,
            @NonNull HeaderCell progressCell, @NonNull LinearLayout progressSection,
            @NonNull ScrollView scrollView, @NonNull LinearLayout teamContainerLayout,
            @NonNull LinearLayout teamListLayout, @NonNull ActionCell termsCell,
            @NonNull View termsDivider, @NonNull ToolbarLayoutBinding toolbar,
            @NonNull ActionCell workoutDetailsCell, @NonNull View workoutDivider) {
        this.rootView = rootView;
        this.bannerImageView = bannerImageView;
        this.challengeContentArea = challengeContentArea;
        this.challengeDescription = challengeDescription;
        this.challengeReward = challengeReward;
        this.challengeRewardLayout = challengeRewardLayout;
        this.challengeSmallPrint = challengeSmallPrint;
        this.challengeTitleTextView = challengeTitleTextView;
        this.currentChallengeProgressBar = currentChallengeProgressBar;
        this.durationCell = durationCell;
        this.joinButton = joinButton;
        this.moreDetailsCell = moreDetailsCell;
        this.moreDetailsDivider = moreDetailsDivider;
        this.outerLayout = outerLayout;
        this.progressCell = progressCell;
        this.progressSection = progressSection;
        this.scrollView = scrollView;
        this.teamContainerLayout = teamContainerLayout;
        this.teamListLayout = teamListLayout;
        this.termsCell = termsCell;
        this.termsDivider = termsDivider;
        this.toolbar = toolbar;
        this.workoutDetailsCell = workoutDetailsCell;
        this.workoutDivider = workoutDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root gets no layout parameters from a parent and is
        // not added to one; attaching getRoot is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChallengeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets a non-null parent supply layout parameters without attaching
        // the root; the conditional addView below does the attaching.
        View root = inflater.inflate(R.layout.challenge_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeLayoutBinding bind(@NonNull View rootView) {
        // id follows the current lookup through the labelled block, so after a break it identifies
        // the view that was not found.
        int id;
        // The lookups run in this order and the first null one decides the error. For example, if
        // both termsCell and toolbar are absent, the message names termsCell because it is checked
        // first.
        missingId: {
            id = R.id.bannerImageView;
            ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
            if (bannerImageView == null) {
                break missingId;
            }

            id = R.id.challengeContentArea;
            LinearLayout challengeContentArea = ViewBindings.findChildViewById(rootView, id);
            if (challengeContentArea == null) {
                break missingId;
            }

            id = R.id.challengeDescription;
            BaseTextView challengeDescription = ViewBindings.findChildViewById(rootView, id);
            if (challengeDescription == null) {
                break missingId;
            }

            id = R.id.challengeReward;
            BaseTextView challengeReward = ViewBindings.findChildViewById(rootView, id);
            if (challengeReward == null) {
                break missingId;
            }

            id = R.id.challengeRewardLayout;
            LinearLayout challengeRewardLayout = ViewBindings.findChildViewById(rootView, id);
            if (challengeRewardLayout == null) {
                break missingId;
            }

            id = R.id.challengeSmallPrint;
            BaseTextView challengeSmallPrint = ViewBindings.findChildViewById(rootView, id);
            if (challengeSmallPrint == null) {
                break missingId;
            }

            id = R.id.challengeTitleTextView;
            BaseTextView challengeTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (challengeTitleTextView == null) {
                break missingId;
            }

            id = R.id.currentChallengeProgressBar;
            ProgressBar currentChallengeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (currentChallengeProgressBar == null) {
                break missingId;
            }

            id = R.id.durationCell;
            BaseTextView durationCell = ViewBindings.findChildViewById(rootView, id);
            if (durationCell == null) {
                break missingId;
            }

            id = R.id.joinButton;
            PrimaryButton joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) {
                break missingId;
            }

            id = R.id.moreDetailsCell;
            ActionCell moreDetailsCell = ViewBindings.findChildViewById(rootView, id);
            if (moreDetailsCell == null) {
                break missingId;
            }

            id = R.id.moreDetailsDivider;
            View moreDetailsDivider = ViewBindings.findChildViewById(rootView, id);
            if (moreDetailsDivider == null) {
                break missingId;
            }

            // No lookup is done here because the root is reused; this step cannot fail, and id
            // keeps the value from the previous lookup.
            RelativeLayout outerLayout = (RelativeLayout) rootView;

            id = R.id.progressCell;
            HeaderCell progressCell = ViewBindings.findChildViewById(rootView, id);
            if (progressCell == null) {
                break missingId;
            }

            id = R.id.progressSection;
            LinearLayout progressSection = ViewBindings.findChildViewById(rootView, id);
            if (progressSection == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.teamContainerLayout;
            LinearLayout teamContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (teamContainerLayout == null) {
                break missingId;
            }

            id = R.id.teamListLayout;
            LinearLayout teamListLayout = ViewBindings.findChildViewById(rootView, id);
            if (teamListLayout == null) {
                break missingId;
            }

            id = R.id.termsCell;
            ActionCell termsCell = ViewBindings.findChildViewById(rootView, id);
            if (termsCell == null) {
                break missingId;
            }

            id = R.id.termsDivider;
            View termsDivider = ViewBindings.findChildViewById(rootView, id);
            if (termsDivider == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is fetched first as a plain View so the null check can run before any
            // nested binding is made from it.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's inner views are resolved by ToolbarLayoutBinding.bind, not here. It
            // runs only once the toolbar view is known to be non-null.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            id = R.id.workoutDetailsCell;
            ActionCell workoutDetailsCell = ViewBindings.findChildViewById(rootView, id);
            if (workoutDetailsCell == null) {
                break missingId;
            }

            id = R.id.workoutDivider;
            View workoutDivider = ViewBindings.findChildViewById(rootView, id);
            if (workoutDivider == null) {
                break missingId;
            }

            // The cast root goes in as rootView, and the same object was already taken for
            // outerLayout, so both fields refer to one RelativeLayout.
            return new ChallengeLayoutBinding((RelativeLayout) rootView, bannerImageView,
                    challengeContentArea, challengeDescription, challengeReward,
                    challengeRewardLayout, challengeSmallPrint, challengeTitleTextView,
                    currentChallengeProgressBar, durationCell, joinButton, moreDetailsCell,
                    moreDetailsDivider, outerLayout, progressCell, progressSection, scrollView,
                    teamContainerLayout, teamListLayout, termsCell, termsDivider, binding_toolbar,
                    workoutDetailsCell, workoutDivider);
        }
        // getResourceName turns the remembered integer id into its resource name, so the
        // NullPointerException text says which view is missing rather than giving a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
