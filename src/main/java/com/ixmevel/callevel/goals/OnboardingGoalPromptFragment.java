/*
 * Shows one page of the goal prompt, chosen by a GoalPromptPageState passed in the fragment
 * arguments. Each enum constant holds the resource ids for the page title, hero image, header,
 * description and CTA text. onCreateView applies these ids to the activity title and the inflated
 * views. Tapping the CTA hands the page's state back to the host through
 * OnboardingGoalPromptFragmentListener, which onAttach requires the host activity to implement.
 * The state is read in onCreate, before onCreateView uses it.
 */
package com.ixmevel.callevel.goals;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class OnboardingGoalPromptFragment extends BaseFragment {
    /**
     * Assigned in onAttach from the host activity, and used only by the CTA click handler.
     */
    private OnboardingGoalPromptFragmentListener eventListener;

    public enum GoalPromptPageState {
        /**
         * Constructor arguments come in this order: title, hero image, header, description, CTA
         * text.
         */
        CREATE_GOAL (
                R.string.onboarding_goal_prompt_default_title,
                R.drawable.onboarding_cutter_and_chart,
                R.string.onboarding_goal_prompt_one_header,
                R.string.onboarding_goal_prompt_one_description,
                R.string.onboarding_goal_prompt_one_cta),
        GOAL_CREATED (
                R.string.onboarding_goal_prompt_goal_created_title,
                R.drawable.onboarding_phone_and_coffee,
                R.string.onboarding_goal_prompt_two_header,
                R.string.onboarding_goal_prompt_two_description,
                R.string.onboarding_goal_prompt_two_cta);

        private final int titleTextResourceId;
        private final int heroImageResourceId;
        private final int headerTextResourceId;
        private final int descriptionTextResourceId;
        private final int ctaButtonTextResourceId;

        GoalPromptPageState(final int titleTextResourceId, final int heroImageResourceId,
                            final int headerTextResourceId, final int descriptionTextResourceId,
                            final int ctaButtonTextResourceId) {
            this.titleTextResourceId = titleTextResourceId;
            this.heroImageResourceId = heroImageResourceId;
            this.headerTextResourceId = headerTextResourceId;
            this.descriptionTextResourceId = descriptionTextResourceId;
            this.ctaButtonTextResourceId = ctaButtonTextResourceId;
        }

        public final int getTitleTextResourceId() {
            return titleTextResourceId;
        }

        public final int getHeroImageResourceId() {
            return heroImageResourceId;
        }

        public final int getHeaderTextResourceId() {
            return headerTextResourceId;
        }

        public final int getDescriptionTextResourceId() {
            return descriptionTextResourceId;
        }

        public final int getCtaButtonTextResourceId() {
            return ctaButtonTextResourceId;
        }
    }

    /**
     * Stays null only when no arguments were set; newInstance always supplies one.
     */
    private GoalPromptPageState goalPromptPageState;

    private ImageView heroImageView;
    private TextView headerTextView;
    private TextView descriptionTextView;
    private Button ctaButton;

    public static OnboardingGoalPromptFragment newInstance(GoalPromptPageState defaultPageState) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate. The enum constant is stored as a
        // Serializable.
        bundle.putSerializable("goalPromptArgh", defaultPageState);

        OnboardingGoalPromptFragment frag = new OnboardingGoalPromptFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Reading from the arguments, not from saved state, means a recreated fragment shows
            // the same page.
            goalPromptPageState = (GoalPromptPageState) getArguments().getSerializable("goalPromptArgh");
        }
    }

    /**
     * Uses the Activity overload of onAttach, so the host must be an Activity that implements the
     * listener.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host without the interface fails here at attach time rather than later on a click.
            eventListener = (OnboardingGoalPromptFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnboardingGoalPromptCompletedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_goal_prompt, container, false);

        // Setting the title from the page state updates the activity title whenever the activity
        // swaps pages.
        getActivity().setTitle(goalPromptPageState.getTitleTextResourceId());

        heroImageView = (ImageView) view.findViewById(R.id.onboarding_goal_prompt_graphic);
        heroImageView.setImageResource(goalPromptPageState.getHeroImageResourceId());

        headerTextView = (TextView) view.findViewById(R.id.onboarding_goal_prompt_header);
        headerTextView.setText(goalPromptPageState.getHeaderTextResourceId());

        descriptionTextView = (TextView) view.findViewById(R.id.onboarding_goal_prompt_description);
        descriptionTextView.setText(goalPromptPageState.getDescriptionTextResourceId());

        ctaButton = (Button) view.findViewById(R.id.onboarding_goal_prompt_cta_button);
        ctaButton.setText(goalPromptPageState.getCtaButtonTextResourceId());
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this page's own state, so the host's switch knows which CTA was pressed.
                eventListener.ctaPressed(goalPromptPageState);
            }
        });

        return view;
    }

    /**
     * The host activity implements this to move the flow on when a CTA is pressed.
     */
    public interface OnboardingGoalPromptFragmentListener {
        void ctaPressed(GoalPromptPageState pageState);
    }
}
