/*
 * The header shown on the user's own profile tab, built on the shared profile header.
 * populateProperties fills the picture, name and elite flag from stored preferences. Anonymous
 * users see the tab title in place of a name. Tapping the photo opens an add-photo dialog as a
 * child fragment. The dialog reports the chosen source here, and it is relayed to a listener found
 * when the fragment attaches. The total-distance text gains a trailing emoji, slightly enlarged,
 * whose choice depends on the distance band.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.ixmevel.callevel.dialog.AddPhotoDialogFragment;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.ProfileHeaderFragment;
import com.ixmevel.callevel.settings.SettingsActivity;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.google.common.base.Optional;

public class MeHeaderFragment extends ProfileHeaderFragment implements AddPhotoDialogFragment.PhotoSourceSelectedListener {
    /**
     * Set in onAttach through FragmentUtils.getParentOrThrow, so onPhotoSourceSelected can forward
     * to it at any time after attach.
     */
    private AddPhotoDialogFragment.PhotoSourceSelectedListener listener;

    public MeHeaderFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentUtils.getParentOrThrow(this, AddPhotoDialogFragment.PhotoSourceSelectedListener.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the view and fills icon, rightButton and rightButtonText, so
        // those fields are used only after this call.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        icon.setOnClickListener(v2 -> {
            EventLogger logger = EventLogger.getInstance(getContext());
            logger.logClickEvent("Profile Photo Click", "Me Header", Optional.absent(), Optional.absent(), Optional.absent());
            // The boolean tells the dialog whether a profile picture already exists, based on
            // whether the stored URL is non-null.
            AddPhotoDialogFragment.newInstance(profilePicUrl != null).show(getChildFragmentManager(), AddPhotoDialogFragment.class.getSimpleName());
        });
        // Hides the inherited right-hand button and its label in this header.
        rightButton.setVisibility(View.GONE);
        rightButtonText.setVisibility(View.GONE);

        return v;
    }

    @Override
    public void onPhotoSourceSelected(AddPhotoDialogFragment.PhotoSource source) {
        // Called by the child dialog. The source is passed on unchanged to the listener resolved
        // in onAttach.
        listener.onPhotoSourceSelected(source);
    }

    @Override
    protected void populateProperties() {
        profilePicUrl = preferenceManager.getProfilePictureUrl();
        name = preferenceManager.getFullName();
        hasElite = preferenceManager.hasElite();

        // The stored name has already been read, so this only replaces it for anonymous users.
        if (preferenceManager.isAnonymous()) {
            name = getString(R.string.global_meTabTitle);
        }
    }

    @Override
    protected void updateFriendStatus() {
        // Do nothing
    }

    @Override
    protected void updateTotalDistance(long totalDistance) {
        CharSequence distanceString;

        if (preferenceManager.getMetricUnits()) {
            // The int cast only chooses the plural form, and the full long is still formatted. A
            // total beyond the int range would pick a wrapped quantity.
            distanceString = getResources().getQuantityString(R.plurals.insights_totalKilos, (int) totalDistance, totalDistance);
        } else {
            distanceString = getResources().getQuantityString(R.plurals.insights_totalMiles, (int) totalDistance, totalDistance);
        }

        // Add an emoji to the end of the distance string on MY profile
        distanceString = TextUtils.concat(distanceString, getDistanceEmoji(totalDistance));
        totalDistanceText.setText(distanceString);
    }

    /**
     * The bands go below 10, below 50, then every 100 up to 1000, then every 1000 up to 10000,
     * with a last case beyond that. For example, 450 fails every test until value < 500, and 10000
     * reaches the else branch. Negative values fall into the first band.
     */
    private SpannableString getDistanceEmoji(final long value) {
        final String emoji;
        if (value < 10L) {
            emoji = " " + "\ud83d\udc23";
        } else if (value < 50L) {
            emoji = " " + "\ud83d\udc4f";
        } else if (value < 100L) {
            emoji = " " +  "\ud83d\udd25";
        } else if (value < 200L) {
            emoji = " " +  "\ud83d\udcaf";
        } else if (value < 300L) {
            emoji = " " +  "\ud83d\ude4c";
        } else if (value < 400L) {
            emoji = " " +  "\u26a1\ufe0f";
        } else if (value < 500L) {
            emoji = " " +  "\u2764\ufe0f";
        } else if (value < 600L) {
            emoji = " " +  "\ud83c\udfc5";
        } else if (value < 700L) {
            emoji = " " +  "\ud83c\udf89";
        } else if (value < 800L) {
            emoji = " " +  "\ud83d\ude0e";
        } else if (value < 900L) {
            emoji = " " +  "\ud83d\ude80";
        } else if (value < 1000L) {
            emoji = " " +  "\u2604\ufe0f";
        } else if (value < 2000L) {
            emoji = " " +  "\ud83d\uddfb";
        } else if (value < 3000L) {
            emoji = " " +  "\u270c\ufe0f";
        } else if (value < 4000L) {
            emoji = " " +  "\ud83e\udd85";
        } else if (value < 5000L) {
            emoji = " " +  "\ud83d\udc2c";
        } else if (value < 6000L) {
            emoji = " " +  "\ud83d\udc34";
        } else if (value < 7000L) {
            emoji = " " +  "\ud83d\udc3a";
        } else if (value < 8000L) {
            emoji = " " +  "\ud83d\udc2f";
        } else if (value < 9000L) {
            emoji = " " +  "\ud83e\udd81";
        } else if (value < 10000L) {
            emoji = " " +  "\ud83d\udc32";
        } else {
            emoji = " " +  "\ud83e\udd84";
        }
        final SpannableString spannableSting = new SpannableString(emoji);
        // The 1.2x relative size covers the whole string, including the leading space.
        spannableSting.setSpan(new RelativeSizeSpan(1.2f), 0, emoji.length(), 0);
        return spannableSting;
    }

    @OnClick(R.id.settingsButton)
    public void onSettingsClicked() {
        // Opens settings with the hosting activity as context.
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }
}
