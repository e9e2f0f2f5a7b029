/*
 * Shows a wizard page with a title and one text field that can be capped at a maximum character
 * count, and passes the typed text to the parent implementing GenericNextClickedCallback.
 * newInstance stores the title, page type, group type and an optional limit; onCreate reads them
 * back and logs a view event for the name input page. A text watcher records the text before each
 * edit, rolls back any edit that exceeds the limit, and updates the characters-left label and the
 * next button's enabled state. Next clicks go through a throttled Rx stream.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.databinding.RkWizardSmallTextInputBinding;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RKWizardSmallTextInputFragment extends BaseFragment {
    private static final String TAG = "RKWizardSmallTextInputFragment";

    private RkWizardSmallTextInputBinding binding;
    /**
     * A value of -1 means no limit; it changes only when the arguments contain the limit key.
     */
    protected int maxCharCount = -1;
    protected String titleText;
    /**
     * Holds a snapshot of the text taken just before each edit, used to undo edits that go past
     * the limit.
     */
    private String oldText;

    private void addTextChangeListenerToEditText() {

        binding.primaryEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                RKWizardSmallTextInputFragment.this.afterTextChange(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                RKWizardSmallTextInputFragment.this.beforeTextChange(s);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RKWizardSmallTextInputFragment.this.textChange(s);
            }
        });
    }

    private void afterTextChange(Editable s) {
        if (maxCharCount != -1) {
            // For example, with a limit of 10, pasting into a 9-character field to make 14
            // characters puts the 9-character snapshot back; that replace fires the watcher again,
            // and the second pass sees 9 characters and stops.
            if (s.length() > maxCharCount) {
                s.replace(0, s.length(), oldText);
            }
        }
    }

    private void beforeTextChange(CharSequence s) {
        oldText = s.toString();
    }

    private void logViewEvents(GroupChallengeCreationPageType pageType, GroupChallengeCreationGroupType groupType) {
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        if (pageType == GroupChallengeCreationPageType.RUNNING_GROUP_CREATION_NAME_INPUT) {
            EventNameAndProperties event = new ViewEventNameAndProperties.UserRunningGroupNameInputScreenViewed(groupType.getGroupTypeName());
            eventLogger.logEventExternal(event.getName(), event.getProperties());
        }
    }

    public static RKWizardSmallTextInputFragment newInstance(String titleTextId, Optional<Integer> maxCharCount, @NonNull GroupChallengeCreationPageType pageType, GroupChallengeCreationGroupType groupType) {
        RKWizardSmallTextInputFragment fragment = new RKWizardSmallTextInputFragment();

        Bundle bundle = new Bundle();
        bundle.putString("titleTextKey", titleTextId);
        bundle.putInt("pageTypeKey", pageType.getIntValue());
        bundle.putInt("groupTypeKey", groupType.getIntValue());
        // The limit key is written only when a value is present, and onCreate relies on this to
        // tell an unlimited field from a limited one.
        if (maxCharCount.isPresent()) {
            bundle.putInt("maxCharCountKey", maxCharCount.get());
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    private void onNextClicked() {
        GenericNextClickedCallback parent = FragmentUtils.getParentOrThrow(this, GenericNextClickedCallback.class);
        String input = binding.primaryEditText.getText().toString();
        parent.onNextClicked(input);
    }

    private void textChange(CharSequence inputText) {
        int charCount = inputText.length();
        // With a limit of 20 and 15 characters typed this is 5; without a limit it is still
        // computed but never shown.
        int charCountLeft = maxCharCount - charCount;
        if (maxCharCount != -1) {
            binding.charsLeftView.setText(getString(R.string.wizard_small_text_input_length, charCountLeft));
        }

        // An empty field disables next; text below the limit, or any text when there is no limit,
        // enables it in the normal style; text exactly at the limit keeps next enabled but shows
        // the counter in the error style.
        if (charCount == 0) {
            //No text in the box
            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(false);
        } else if (charCount > 0 && (maxCharCount == -1 || charCount < maxCharCount)) {
            //Text in the box is good
            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(true);
        } else if (charCount == maxCharCount) {
            //Hit max number of characters
            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text_Error);
            binding.nextButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        this.titleText = bundle.getString("titleTextKey");
        if (bundle.containsKey("maxCharCountKey")) {
            this.maxCharCount = getArguments().getInt("maxCharCountKey");
        }

        GroupChallengeCreationPageType pageType = GroupChallengeCreationPageType.from(bundle.getInt("pageTypeKey"));
        GroupChallengeCreationGroupType groupType = GroupChallengeCreationGroupType.from(bundle.getInt("groupTypeKey"));

        logViewEvents(pageType, groupType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = RkWizardSmallTextInputBinding.inflate(inflater, container, false);
        binding.titleText.setText(this.titleText);
        // The counter starts at the full limit, such as 20 left for a limit of 20, and next stays
        // disabled until the first character is typed.
        if (maxCharCount != -1) {
            binding.charsLeftView.setText(getString(R.string.wizard_small_text_input_length, maxCharCount));
        }
        binding.nextButton.setEnabled(false);

        // throttleFirst passes only the first click in each 500 millisecond window, so a quick
        // double tap calls onNextClicked once; the subscription is handed to autoDisposable.
        autoDisposable.add(RxView.clicks(binding.nextButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {onNextClicked();},
                        t -> LogUtil.e(TAG, "Error clicking next button")));

        addTextChangeListenerToEditText();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Show keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.primaryEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (binding.primaryEditText.hasFocus()) {
            // Hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // onCreateView disables next, so a restored non-empty field needs the button enabled again
        // along with the normal counter style.
        if (binding.primaryEditText.length() != 0) {
            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(true);
        }
    }
}
