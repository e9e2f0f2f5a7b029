/*
 * Shows one page of the adaptive-workout education pager: an image, a header and a body text. The
 * factory packs those values and a page number into the fragment arguments. onCreate unpacks them
 * into fields, and onCreateView binds them to the inflated layout, so onCreate must run before the
 * view is built. The page number also drives the analytics view event name, and the "Button
 * Pressed" attribute defaults to "None" until a caller overrides it.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.databinding.FragmentAdaptiveWorkoutEducationPageBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class AdaptiveEducationPageFragment extends BaseFragment {

    private static final String TITLE_KEY = "_arg-title_";
    private static final String TEXT_KEY = "_arg-text_";
    private static final String BACKGROUND_KEY = "_arg-background-res_";
    private static final String PAGE_NUMBER_KEY = "_page-number_";
    private static final String DESCRIPTION_BUTTON_PRESSED = "None";

    private FragmentAdaptiveWorkoutEducationPageBinding binding;

    private String title;
    private String text;
    private @DrawableRes int backgroundResId;
    private int pageNumber;

    /**
     * Values travel through the arguments Bundle rather than fields set by the caller, so they
     * survive the fragment being recreated by the system. The page number is expected to start at
     * 1.
     */
    static AdaptiveEducationPageFragment create(String title, String text, @DrawableRes int backgroundResId, int pageNumber, PurchaseChannel purchaseChannel) {
        final AdaptiveEducationPageFragment fragment = new AdaptiveEducationPageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(TEXT_KEY, text);
        bundle.putInt(BACKGROUND_KEY, backgroundResId);
        bundle.putInt(PAGE_NUMBER_KEY, pageNumber);
        bundle.putParcelable("extraPurchaseChannel", purchaseChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // Only positive page numbers get a numbered name, so a missing argument (read as -1) or 0
        // yields the ".unknown" suffix. For example, page 3 yields
        // "app.training.adaptive-workout.education.3".
        return Optional.of(pageNumber > 0 ?
                "app.training.adaptive-workout.education." + (pageNumber)  :
                "app.training.adaptive-workout.education.unknown");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Missing arguments fall back to empty text, resource id 0 and page -1. getArguments() is
        // dereferenced without a null check, so the fragment must be built through create.
        title = arguments.getString(TITLE_KEY, "");
        text = arguments.getString(TEXT_KEY, "");
        backgroundResId = arguments.getInt(BACKGROUND_KEY, 0);
        pageNumber = arguments.getInt(PAGE_NUMBER_KEY, -1);

        setDefaultAttributesWithMap(ImmutableMap.of(
                "Button Pressed", DESCRIPTION_BUTTON_PRESSED
        ));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAdaptiveWorkoutEducationPageBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        binding.educationImage.setImageResource(backgroundResId);
        binding.educationInfoHeader.setText(title);
        binding.educationValuePropDetails.setText(text);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onPause() {
        // The pause flag is set before super.onPause so it is already in effect when the base
        // class's pause handling runs.
        analyticsTrackerDelegate.setPauseAnalyticsSending(true);
        super.onPause();
    }
}
