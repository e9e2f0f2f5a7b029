/*
 * Shows a titled wizard step with one large text field and a next button, and hands the entered
 * text to the enclosing parent that implements GenericNextClickedCallback. Title, subtitle and
 * hint arrive as fragment arguments read in onCreate. Title and subtitle are applied in
 * onCreateView, and the hint after the first layout pass. A text watcher swaps the field between a
 * hint appearance and the regular big-text appearance as it empties and fills. On next, the text
 * is sent as a double when it parses as one, otherwise as the raw string. The soft keyboard is
 * requested in onStart and hidden in onStop.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RkWizardBigTextInputBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;

/**
 * A fragment to facilitate a user entering large text.
 */
public class RKWizardBigTextInputFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = RKWizardBigTextInputFragment.class.getSimpleName();
    protected String titleText;
    protected String subtitleText;
    protected String hintText;
    /**
     * Non-null only between onCreateView and onDestroyView, which is why the layout callback
     * checks it.
     */
    protected RkWizardBigTextInputBinding binding;

    private void addTextChangeListenerToEditText() {
        binding.primaryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only onTextChanged is used; it forwards every edit to the overridable
                // onTextChange hook.
                onTextChange(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Switches the EditText between the hint style (when empty) and the regular big text style.
     *
     * @param newText The text coming into the EditText
     */
    private void handleHintSize(String newText) {
        if (newText.length() == 0) {
            binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText_Hint);
        } else {
            binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText);
        }
    }

    private void onNextClicked() {

        GenericNextClickedCallback callback = FragmentUtils.getParentOrThrow(this, GenericNextClickedCallback.class);

        String value = binding.primaryEditText.getText().toString();

        try {

            // Commas become dots, so "12,5" parses to 12.5; text such as "abc" throws
            // NumberFormatException and is passed on unchanged as a String instead.
            double doubleValue = Double.valueOf(value.replace(',', '.'));
            callback.onNextClicked(doubleValue);

        } catch (NumberFormatException e) {

            callback.onNextClicked(value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires an arguments bundle; a missing key leaves that text null.
        subtitleText = getArguments().getString("subtitleTextKey");
        titleText = getArguments().getString("titleTextKey");
        hintText = getArguments().getString("hintTextKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RkWizardBigTextInputBinding.inflate(inflater, container, false);

        binding.titleText.setText(titleText);
        binding.subtitle.setText(subtitleText);

        // Wait for the first layout so the EditText's height can be fixed and the hint applied.
        binding.primaryEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        addTextChangeListenerToEditText();

        binding.nextButton.setOnClickListener(view -> RKWizardBigTextInputFragment.this.onNextClicked());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onGlobalLayout() {
        // A layout pass can arrive after onDestroyView has cleared the binding, so nothing is
        // touched then.
        if (binding != null) {
            // Pins the layout height to the measured height so later text-appearance switches
            // cannot change the field's size.
            binding.primaryEditText.getLayoutParams().height = binding.primaryEditText.getHeight();
            binding.primaryEditText.setHint(hintText);

            // use the hint style while the field is empty
            if (binding.primaryEditText.length() == 0) {
                binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText_Hint);
            }

            // Removing the listener makes this setup run once, on the first layout only.
            binding.primaryEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(binding.primaryEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The keyboard is only dismissed when this field holds focus, using the window token of
        // the fragment's root view.
        if (binding.primaryEditText.hasFocus()) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Runs for every text change; an override that skips the super call loses the switch between
     * hint and big-text styles.
     */
    protected void onTextChange(CharSequence input) {
        handleHintSize(input.toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
