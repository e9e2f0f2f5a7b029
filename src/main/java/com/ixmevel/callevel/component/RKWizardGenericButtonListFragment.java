/*
 * Shows a title and a vertical list of buttons, one per string passed in, and reports which button
 * was tapped. newInstance packs the title and button texts into the fragment's arguments. onCreate
 * reads them back, and onCreateView builds one button per text, tagging each with its position. A
 * click looks up the parent's GenericButtonClickedCallback and passes it that position.
 */
package com.ixmevel.callevel.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RkWizardGenericButtonListBinding;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class RKWizardGenericButtonListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = RKWizardGenericButtonListFragment.class.getSimpleName();
    private static final String QUESTION_TEXT_IDS_KEY = "questionTextIdsKey";
    public static final String TITLE_TEXT_ID_KEY = "titleTextIdKey";
    /**
     * Despite the name, this holds the title text itself, read from the arguments in onCreate and
     * given straight to setText.
     */
    private String titleResId;
    private String[] buttonTextIds;
    private RkWizardGenericButtonListBinding binding;

    public interface GenericButtonClickedCallback {
        /**
        * buttonIndex - the (zero-based) index of the button clicked in the list of buttons passed into the Fragment.
        */
        void buttonClicked(int buttonIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read here, before onCreateView, because generateButtons iterates
        // buttonTextIds; a fragment built without newInstance has null arguments and fails at this
        // point.
        fetchArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RkWizardGenericButtonListBinding.inflate(inflater, container, false);
        generateButtons();

        binding.titleText.setText(titleResId);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the old view hierarchy while the fragment lives on; the
        // next onCreateView inflates a fresh one.
        binding = null;
    }

    private void fetchArguments() {
        titleResId = getArguments().getString(TITLE_TEXT_ID_KEY);
        buttonTextIds = getArguments().getStringArray(QUESTION_TEXT_IDS_KEY);
    }

    private PrimaryButton generateButton(String buttonText) {
        PrimaryButton button = new PrimaryButton(getContext());
        button.setText(buttonText);

        return button;
    }

    private void generateButtons() {
        for (int i = 0; i < buttonTextIds.length; i++) {
            PrimaryButton button = generateButton(buttonTextIds[i]);
            // The button is added before its margins are set because getLayoutParams stays null
            // until addView assigns params from the container.
            binding.container.addView(button);
            updateButtonMargins(button);

            // The tag records the list position, so the third text gets tag 2, which onClick
            // unboxes and forwards unchanged.
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(this);
        }
    }

    public static RKWizardGenericButtonListFragment newInstance(String[] buttonTextArray, String titleText) {
        RKWizardGenericButtonListFragment fragment = new RKWizardGenericButtonListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(RKWizardGenericButtonListFragment.TITLE_TEXT_ID_KEY, titleText);
        bundle.putStringArray(RKWizardGenericButtonListFragment.QUESTION_TEXT_IDS_KEY, buttonTextArray);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void updateButtonMargins(PrimaryButton button) {
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_large);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.bottomMargin = spacing;
        params.leftMargin = spacing;
        params.rightMargin = spacing;
    }

    @Override
    public void onClick(View v) {
        // The callback is resolved on each click rather than cached, so it always goes to the
        // current parent.
        GenericButtonClickedCallback listener = FragmentUtils.getParentOrThrow(this, GenericButtonClickedCallback.class);
        listener.buttonClicked((Integer)v.getTag());
    }
}
