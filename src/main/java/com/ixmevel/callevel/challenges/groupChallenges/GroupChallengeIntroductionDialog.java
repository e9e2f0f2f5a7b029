/*
 * Shows a frameless, dimmed introduction to group challenges and leads the user into two follow-up
 * activities. Accept records the analytics choice and starts the first-time-experience activity
 * for a result. If that activity returns RESULT_OK, the wizard activity starts; any other result
 * dismisses the dialog. When the wizard returns, the dialog dismisses itself and, if the host
 * implements NavigationHandler, shows the challenge navigation item. The loggedEvent flag links
 * the accept path to onDismiss, so any dismissal without accept records "Closed". Showing the
 * dialog marks the interstitial as seen in preferences.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.challenges.RKGroupChallengeFirstTimeExperienceActivity;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.navigation.NavDrawerItem;
import com.ixmevel.callevel.navigation.NavigationHandler;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class GroupChallengeIntroductionDialog extends BaseDialogFragment {
    /**
     * The two request codes tell onActivityResult which launched activity is answering, so they
     * must stay distinct.
     */
    private static final int LAUNCH_FTE_REQUEST_CODE = 1;
    private static final int LAUNCH_WIZARD_REQUEST_CODE = 2;

    private NavigationHandler navigationHandler;

    /**
     * Only onAcceptButtonClick sets this flag, and onDismiss reads it.
     */
    private boolean loggedEvent;

    public static GroupChallengeIntroductionDialog newInstance() {
        return new GroupChallengeIntroductionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the platform dialog frame. A theme of 0 keeps the default theme.
        setStyle(STYLE_NO_FRAME, 0);

        // Seeds "Button Pressed" with "None". onAcceptButtonClick and onDismiss later overwrite it
        // with "Create A Challenge" or "Closed".
        setDefaultAttributesWithMap(ImmutableMap.<String, String>of(
                "Button Pressed", "None"
        ));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement NavigationHandler leaves this field null, which is why
        // the wizard result path checks for null.
        if (context instanceof NavigationHandler) {
            navigationHandler = (NavigationHandler) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // The attributes object is edited in place and written back with setAttributes below, so
        // that the animation and dim amount take effect.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A dim amount runs from 0, no dimming, to 1, fully dark. At 0.6 the content behind is
        // darkened strongly but stays visible.
        layoutParams.dimAmount = 0.6f;
        dialog.getWindow().setAttributes(layoutParams);

        // As soon as the dialog is shown, remember that the user has seen this interstitial.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                RKPreferenceManager.getInstance(getContext()).setHasSeenGroupChallengeInterstitial(true);
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_group_challenge_introduction, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Group Challenge Introduction");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This covers the close button, an outside tap that cancels, and a first-time experience
        // that does not return OK. After accept the flag is true, so "Create A Challenge" is kept.
        if (!loggedEvent) {
            putAnalyticsAttribute("Button Pressed", "Closed");
        }
    }

    /**
     * A touch on the container cancels the dialog, and cancelling still ends in onDismiss.
     */
    @OnTouch(R.id.dialog_outgoing_challenge_introduction_container)
    public boolean onOutsideTouch() {
        getDialog().cancel();
        return true;
    }

    /**
     * Consumes touches on the background view without closing the dialog, unlike the container
     * handler.
     */
    @OnTouch(R.id.dialog_outgoing_challenge_introduction_background)
    public boolean onBackgroundTouch() {
        return true;
    }

    @OnClick(R.id.dialog_outgoing_challenge_introduction_close_button)
    public void onCloseButtonClick() {
        dismiss();
    }

    @OnClick(R.id.dialog_outgoing_challenge_introduction_launch_fte_button)
    public void onAcceptButtonClick() {
        putAnalyticsAttribute("Button Pressed", "Create A Challenge");
        loggedEvent = true;

        launchGroupChallengeFTE();
    }

    private void launchGroupChallengeFTE() {
        Intent startingIntent = RKGroupChallengeFirstTimeExperienceActivity.getStartingIntent(getActivity());
        // Starting the activity from the fragment sends its result back to this fragment's
        // onActivityResult under request code 1.
        startActivityForResult(startingIntent, LAUNCH_FTE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case LAUNCH_FTE_REQUEST_CODE:
                // Example: the first-time experience returns RESULT_OK with code 1, so the wizard
                // starts with code 2; a cancel result dismisses the dialog instead.
                if (resultCode == Activity.RESULT_OK) {
                    launchGroupChallengeWizard();
                } else {
                    // if they did not complete the FTE, we should just dismiss this dialog fragment
                    getDialog().dismiss();
                }
                break;
            case LAUNCH_WIZARD_REQUEST_CODE:
                // once the wizard returns, dismiss this dialog fragment
                // and ensure the navigation item is showing
                getDialog().dismiss();
                // The navigation item is shown only when onAttach found a NavigationHandler host.
                if (navigationHandler != null) {
                    navigationHandler.showNavigationItem(NavDrawerItem.CHALLENGE_NAV_ITEM, true);
                }
                break;
            default:
                break;
        }
    }

    private void launchGroupChallengeWizard() {
        // This is the second step. Its result arrives under LAUNCH_WIZARD_REQUEST_CODE and closes
        // the dialog.
        Intent startingIntent = RKGroupChallengeWizardActivity.getStartingIntent(getActivity());
        startActivityForResult(startingIntent, LAUNCH_WIZARD_REQUEST_CODE);
    }
}
