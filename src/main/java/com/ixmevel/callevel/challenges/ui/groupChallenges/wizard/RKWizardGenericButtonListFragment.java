/*
 * Builds a wizard step whose arguments are packed by newInstance and read back in onCreate, which
 * also logs a screen-view event for two of the page types. onCreateView creates one PrimaryButton
 * for each string in the argument array, tags it with its position and routes its clicks to this
 * fragment's onClick. onClick reports that position to the parent implementing
 * GenericButtonClickedCallback.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.databinding.RkWizardGenericButtonListBinding;

/**
 * A generic wizard page showing a title and a list of buttons; the index of the
 * clicked button is reported to the parent.
 */
public class RKWizardGenericButtonListFragment extends BaseFragment implements View.OnClickListener {

    private RkWizardGenericButtonListBinding binding;
    private String titleResId;
    private String[] buttonTextIds;
    private GroupChallengeCreationPageType pageType;
    private EventLogger eventLogger;

    /**
     * The keys match those written by newInstance; the page type travels as its int value and is
     * turned back into the enum here.
     */
    private void fetchArguments() {
        this.titleResId = getArguments().getString("titleTextIdKey");
        this.buttonTextIds = getArguments().getStringArray("questionTextIdsKey");
        this.pageType = GroupChallengeCreationPageType.from(getArguments().getInt("pageTypeKey"));
    }

    private PrimaryButton generateButton(String buttonTextId) {
        PrimaryButton button = new PrimaryButton(getContext());
        button.setText(buttonTextId);
        return button;
    }

    private void generateButtons() {
        // Each button's tag is its array index, so with texts {A, B, C}, clicking B reports 1.
        for (int i = 0; i < buttonTextIds.length; i++) {
            PrimaryButton newButton = generateButton(buttonTextIds[i]);
            binding.container.addView(newButton);
            // Margins are set only after addView because a newly constructed button has no layout
            // params until the container assigns them.
            updateButtonMargins(newButton);
            newButton.setTag(i);
            newButton.setOnClickListener(this);
        }
    }

    private void logViewEvents() {
        // Only the challenge type and goal input pages log a view event; every other page type
        // falls to the default branch and logs nothing.
        switch (pageType) {
            case RUNNING_GROUP_CREATION_CHALLENGE_TYPE:
                EventNameAndProperties challengeTypeScreen = new ViewEventNameAndProperties.UserRunningGroupChallengeTypeScreenViewed();
                eventLogger.logEventExternal(challengeTypeScreen.getName(), challengeTypeScreen.getProperties());
                break;
            case RUNNING_GROUP_CREATION_GOAL_INPUT:
                // The goal input event always carries the weekly frequency group type name,
                // whatever group is being created.
                EventNameAndProperties goalInputScreen = new ViewEventNameAndProperties.UserRunningGroupGoalInputScreenViewed(GroupChallengeCreationGroupType.WEEKLY_FREQUENCY.getGroupTypeName());
                eventLogger.logEventExternal(goalInputScreen.getName(), goalInputScreen.getProperties());
                break;
            default:
                break;
        }
    }

    public static RKWizardGenericButtonListFragment newInstance(@NonNull String[] buttonListOfIds, @NonNull String titleResId, @NonNull GroupChallengeCreationPageType pageType){
        RKWizardGenericButtonListFragment fragment = new RKWizardGenericButtonListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("titleTextIdKey", titleResId);
        bundle.putStringArray("questionTextIdsKey", buttonListOfIds);
        bundle.putInt("pageTypeKey", pageType.getIntValue());
        fragment.setArguments(bundle);

        return fragment;
    }

    private void updateButtonMargins(PrimaryButton button) {
        // The bottom, left and right margins all get the large spacing, while the top margin keeps
        // whatever the container gave it, so stacked buttons are separated by the bottom margin
        // alone.
        int spacingLarge = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        lp.bottomMargin = spacingLarge;
        lp.leftMargin = spacingLarge;
        lp.rightMargin = spacingLarge;
    }

    @Override
    public void onClick(View view) {
        GenericButtonClickedCallback parent = FragmentUtils.getParentOrThrow(this, GenericButtonClickedCallback.class);
        // The tag was set to a boxed Integer in generateButtons, so this cast unboxes the index.
        parent.buttonClicked((int)view.getTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be read before logViewEvents, which switches on pageType.
        fetchArguments();
        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        logViewEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.binding = RkWizardGenericButtonListBinding.inflate(inflater, container,false);

        generateButtons();
        binding.titleText.setText(titleResId);

        return binding.getRoot();
    }

    public interface GenericButtonClickedCallback {
        void buttonClicked(int buttonClicked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }
}
