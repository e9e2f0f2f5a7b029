/*
 * Shows a single GDPR opt-in question, read from the fragment arguments, and reports the user's
 * choice to a parent that implements GDPROptInListener. The view is filled from the question's
 * resource ids. The question's getShowSelectionCell flag decides which controls appear: a
 * selection cell with a Continue button, or Yes and No buttons. Continue forwards to the listener
 * only once a selection has been made. Otherwise it reveals an alert box, which
 * onSelectionCellClicked hides again.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.onboarding.databinding.GdprOptInFragmentBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.Date;

public class GDPROptInFragment extends BaseFragment {
    /**
     * Bundle key under which create stores the question and onCreate reads it back.
     */
    static final String ARG_QUESTION = "_question_";
    protected GdprOptInFragmentBinding binding;
    GDPROptInListener listener;
    GDPROptInQuestion question;
    /**
     * Gates onContinueButtonClicked: while false, Continue shows the alert box instead of
     * notifying the listener.
     */
    boolean selectionMade = false;
    
    /**
     * Passes the question through the arguments Bundle rather than a field, so it survives the
     * fragment being recreated by the framework.
     */
    public static GDPROptInFragment create(final GDPROptInQuestion question) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION, question);
        
        GDPROptInFragment fragment = new GDPROptInFragment();
        fragment.setArguments(args);
        
        return fragment;
    }
    protected void onContinueButtonClicked() {
        if (!selectionMade) {
            binding.signupAlertBoxContainer.signupAlertBox.setVisibility(View.VISIBLE);
        } else {
            listener.onContinueClicked(question);
        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Reads the question and resolves the parent listener here, so both are set before
        // onCreateView uses them.
        this.question = (GDPROptInQuestion) getArguments().getSerializable(ARG_QUESTION);
        this.listener = FragmentUtils.getParentOrThrow(this, GDPROptInListener.class);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GdprOptInFragmentBinding.inflate(inflater, container, false);
        final View baseView = binding.getRoot();
        binding.gdprSelectionImage.setImageResource(question.getImageResourceId());
        binding.gdprSelectionTitle.setText(question.getTitleResourceId());
        binding.gdprSelectionDescription.setText(question.getDescriptionResourceId());
        // The alert box text is only replaced when the question supplies one; otherwise the
        // layout's own text stays.
        if (question.getAlertBoxContentResourceId().isPresent()) {
            binding.signupAlertBoxContainer.alertContent.setText(question.getAlertBoxContentResourceId().get());
        }
        binding.gdprSelectionCell.setVisibility(question.getShowSelectionCell() ? View.VISIBLE : View.GONE);
        if (question.getCellLabelResourceId().isPresent()) {
            binding.gdprSelectionCell.setTitle(getString(question.getCellLabelResourceId().get()));
        }
        // The child fragment manager restores its fragments when the view is rebuilt, so the legal
        // links are added only if none is attached yet; without this check a second copy would be
        // stacked.
        if (getChildFragmentManager().findFragmentById(R.id.gdprSelectionLegalLinks) == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.gdprSelectionLegalLinks, new LegalLinksFragment())
                    .commit();
        }
        // The Continue button and the Yes/No pair use opposite visibility, so only one way of
        // answering is shown for a question.
        binding.gdprSelectionContinueButton.setVisibility(question.getShowSelectionCell() ? View.VISIBLE : View.GONE);
        binding.gdprOptInYesButton.setVisibility(question.getShowSelectionCell() ? View.GONE : View.VISIBLE);
        binding.gdprOptInNoButton.setVisibility(question.getShowSelectionCell() ? View.GONE : View.VISIBLE);
        binding.gdprOptInYesButton.setOnClickListener(v -> listener.onYesClicked(question));
        binding.gdprOptInNoButton.setOnClickListener(v -> listener.onNoClicked(question));
        binding.gdprSelectionContinueButton.setOnClickListener(v -> onContinueButtonClicked());
        
        return baseView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here to stop holding the
        // destroyed views.
        this.binding = null;
    }
    protected void onSelectionCellClicked() {
        binding.signupAlertBoxContainer.signupAlertBox.setVisibility(View.GONE);
    }
    public interface GDPROptInListener {
        void onYesClicked(GDPROptInQuestion question);
        void onNoClicked(GDPROptInQuestion question);
        void onContinueClicked(GDPROptInQuestion question);
        void onBirthdaySelected(Date newBirthday);
        void onCountrySelected(String countryCode);
    }
}
