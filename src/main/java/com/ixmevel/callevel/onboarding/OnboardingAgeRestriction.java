package com.ixmevel.callevel.onboarding;

import android.os.Bundle;

import com.ixmevel.callevel.pro.databinding.OnboardingAgeRestrictionBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;

/**
 * The screen a user is sent to when onboarding finds them too young to use the app.
 */
public class OnboardingAgeRestriction extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnboardingAgeRestrictionBinding binding = OnboardingAgeRestrictionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
