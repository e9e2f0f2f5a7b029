/*
 * Shows a wizard page with a title, a subtitle and one large text field, and passes what the user
 * typed to the parent that implements GenericNextClickedCallback. onCreate reads the arguments,
 * and onCreateView uses them to fill the text views. onCreateView also registers a one-shot layout
 * listener for the hint, a text watcher that swaps between the hint and normal styles, and the
 * next button handler. The keyboard is shown on start and hidden on stop if the field has focus.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard;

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
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.databinding.RkWizardBigTextInputBinding;

public class RKWizardBigTextInputFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    protected RkWizardBigTextInputBinding binding;
    protected String subtitleText;
    protected String titleText;
    protected String hintText;

    private void addTextChangeListenerToEditText() {
        binding.primaryEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable sats) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit goes through onTextChange, so a subclass that overrides it changes what
            // typing does.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChange(s);
            }
        });
    }

    /**
     * An empty field uses the hint style and any content uses the normal big style; for example,
     * deleting the last character switches the field back to the hint style.
     */
    private void handleHintSize(String currentText) {
        if (currentText.length() == 0) {
            binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText_Hint);
        } else {
            binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText);
        }
    }

    private void onNextClicked() {
        GenericNextClickedCallback parent = FragmentUtils.getParentOrThrow(this, GenericNextClickedCallback.class);
        String input = binding.primaryEditText.getText().toString();
        try {
            // Input that parses as a number, such as 12.5, goes to the numeric callback; anything
            // else, such as an empty field or a word, makes Double.valueOf throw and is passed to
            // the text callback unchanged.
            double durationAmount = Double.valueOf(input);
            parent.onNextClicked(durationAmount);
        } catch (NumberFormatException e) {
            parent.onNextClicked(input);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.subtitleText = getArguments().getString("subtitleTextKey");
        this.titleText = getArguments().getString("titleTextKey");
        this.hintText = getArguments().getString("hintTextKey");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = RkWizardBigTextInputBinding.inflate(inflater, container, false);
        binding.titleText.setText(this.titleText);
        binding.subtitle.setText(this.subtitleText);

        // The listener waits for the first layout so the field's measured height is known before
        // the hint is applied.
        binding.primaryEditText.getViewTreeObserver().addOnGlobalLayoutListener(this);

        addTextChangeListenerToEditText();

        binding.nextButton.setOnClickListener(v -> onNextClicked());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onGlobalLayout() {
        if (binding != null) {
            //Make the hint text proper size
            binding.primaryEditText.getLayoutParams().height = binding.primaryEditText.getHeight();
            binding.primaryEditText.setHint(hintText);
            if (binding.primaryEditText.length() == 0) {
                binding.primaryEditText.setTextAppearance(R.style.RKWizard_BigText_Hint);
            }
            // The listener is removed after its first run with a live binding, so the sizing above
            // happens once per view.
            binding.primaryEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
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

    protected void onTextChange(CharSequence s) {
        handleHintSize(s.toString());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
