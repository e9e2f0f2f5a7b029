/*
 * Shows the legal links screen with privacy policy and terms of service entries. Each click builds
 * the matching URL from the app environment and opens it through an ACTION_VIEW intent. It then
 * records which button was pressed as an analytics attribute.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.onboarding.databinding.FragmentLegalLinksBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class LegalLinksFragment extends BaseFragment {
    private FragmentLegalLinksBinding binding;

    private void setupPrivacyPolicyOnClick() {
        binding.privacyPolicy.setOnClickListener(v -> {
            // The URL is looked up again on every click rather than cached when the view is built.
            Uri privacyPolicyUri = Uri.parse(AppEnvironmentProviderFactory.create(requireContext()).getPrivacyPolicyUrl());
            Intent privacyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
            startActivity(privacyIntent);
            putAnalyticsAttribute("Button Pressed", "Privacy Policy");
        });
    }

    private void setupTermsOfServiceOnclick() {
        binding.termsOfService.setOnClickListener(v -> {
            Uri termsOfServiceUri = Uri.parse(AppEnvironmentProviderFactory.create(requireContext()).getTermsOfServiceUrl());
            Intent termsOfServiceIntent = new Intent(Intent.ACTION_VIEW, termsOfServiceUri);
            startActivity(termsOfServiceIntent);
            putAnalyticsAttribute("Button Pressed", "Terms of Service");

        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentLegalLinksBinding.inflate(inflater, container, false);
        setupPrivacyPolicyOnClick();
        setupTermsOfServiceOnclick();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding once the view is gone keeps the fragment from holding destroyed
        // views, and onCreateView builds a new one.
        binding = null;
    }
}
