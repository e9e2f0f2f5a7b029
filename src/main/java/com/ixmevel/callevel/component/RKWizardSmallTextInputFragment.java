/*
 * Shows a titled wizard step with a text field, an optional character limit and a next button that
 * sends the text as a String to the parent GenericNextClickedCallback. The limit travels as a
 * fragment argument; when absent the field keeps -1, meaning no limit. A text watcher records the
 * text before each edit and updates the remaining-character counter and the next button's state
 * during the edit. Afterwards it rolls back any edit that exceeds the limit. The button starts
 * disabled, becomes enabled once the text is non-empty, and its clicks are throttled.
 */
package com.ixmevel.callevel.component;

import com.ixmevel.callevel.challenges.ui.groupChallenges.wizard.GenericNextClickedCallback;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RkWizardSmallTextInputBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class RKWizardSmallTextInputFragment extends BaseFragment {

    private static final String TAG = RKWizardSmallTextInputFragment.class.getSimpleName();

    protected String titleText;
    /**
     * -1 means no limit; newInstance omits the argument for an empty Optional, so this default
     * stays.
     */
    protected int maxCharCount = -1;
    private RkWizardSmallTextInputBinding binding;
    /**
     * Text captured just before the latest edit, used by afterTextChange to undo an overflow.
     */
    private String oldText;

    private void addTextChangeListenerToEditText() {
        binding.primaryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                beforeTextChange(charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                textChange(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterTextChange(editable);
            }
        });
    }

    /**
     * If the editable is greater than the max char count, reset it to the previous saved state.
     *
     * @param newText the edited text
     */
    private void afterTextChange(Editable newText) {
        if (maxCharCount != -1) {
            if (newText.length() > maxCharCount) {
                // Overwrites the whole text with the pre-edit copy, e.g. pasting past a 10-char
                // limit restores the earlier text; this replace re-enters the watcher, so the
                // counter and button are recomputed for the restored text.
                newText.replace(0, newText.length(), oldText);
            }
        }
    }

    private void beforeTextChange(CharSequence input) {
        oldText = input.toString();
    }

    public static RKWizardSmallTextInputFragment newInstance(final String titleText, final Optional<Integer> maxCharCount) {

        RKWizardSmallTextInputFragment fragment = new RKWizardSmallTextInputFragment();

        Bundle args = new Bundle();
        args.putString("titleTextKey", titleText);

        // A user can pass in a max char count or we will do no limiting
        // on the EditText
        if (maxCharCount.isPresent()) {
            // Only stored when present, so onCreate can tell no limit from a real value via
            // containsKey.
            args.putInt("maxCharCountKey", maxCharCount.get());
        }

        fragment.setArguments(args);
        return fragment;
    }

    private void onNextClicked() {
        FragmentUtils.getParentOrThrow(this, GenericNextClickedCallback.class)
                .onNextClicked(binding.primaryEditText.getText().toString());
    }

    private void textChange(CharSequence input) {

        // With a limit of 10 and "hello", charsLeft is 5; it is only shown when a limit is set.
        int charsLeft = maxCharCount - input.length();

        if (maxCharCount != -1) {
            binding.charsLeftView.setText(getString(R.string.wizard_small_text_input_length, charsLeft));
        }

        // Empty text disables next; a length below the limit, or any length with no limit, enables
        // it in the normal style; exactly at the limit it stays enabled but the counter takes the
        // error style. A length above the limit matches no branch and leaves the previous state
        // until afterTextChange rolls it back.
        if (input.length() == 0) {

            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(false);

        } else if (input.length() > 0 && (maxCharCount == -1 || input.length() < maxCharCount)) {

            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(true);

        } else if (input.length() == maxCharCount) {

            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text_Error);
            binding.nextButton.setEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        titleText = args.getString("titleTextKey");

        if (args.containsKey("maxCharCountKey")) {
            // Read only when present so the -1 no-limit default survives otherwise.
            maxCharCount = getArguments().getInt("maxCharCountKey");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RkWizardSmallTextInputBinding.inflate(inflater, container, false);

        binding.titleText.setText(titleText);
        // Before any typing the counter shows the full limit, e.g. 20 left for a limit of 20.
        if (maxCharCount != -1) {
            binding.charsLeftView.setText(getString(R.string.wizard_small_text_input_length, maxCharCount));
        }
        binding.nextButton.setEnabled(false);

        // throttleFirst drops further clicks for 500 ms after one passes, so a quick double tap
        // sends the value once; errors are only logged.
        autoDisposable.add(RxView.clicks(binding.nextButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> RKWizardSmallTextInputFragment.this.onNextClicked(),
                        throwable -> LogUtil.e(TAG, "Error clicking next button")));

        addTextChangeListenerToEditText();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.primaryEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (binding.primaryEditText.hasFocus()) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // onCreateView leaves next disabled, so restored non-empty text needs the button
        // re-enabled here.
        if (binding.primaryEditText.length() != 0) {

            binding.charsLeftView.setTextAppearance(R.style.RKWizard_Text);
            binding.nextButton.setEnabled(true);
        }
    }
}
