/*
 * Renders one first-time-experience page from the values that the newInstance factories pack into
 * its arguments: a background image, an optional title, a subtitle, an optional start button and
 * an optional skip button. onCreate unpacks the arguments into fields, onCreateView applies them
 * to the inflated binding, and onViewCreated connects the two buttons to the host activity. The
 * value -1 marks an absent title, an absent button text, or an unused single image.
 */
package com.ixmevel.callevel.base.firstTimeExperience;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.VisibleForTesting;

import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.databinding.BaseFteInfoPageFragmentBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import java.util.ArrayList;

/**
 * Base info page fragment displays a single page of the first time experience.
 */

public class BaseInfoPageFragment extends BaseFragment {

    private int image;
    private ArrayList<Integer> images;
    private int title;
    private int details;
    private int buttonText;
    private boolean hasCancelButton;

    @VisibleForTesting
    Handler animateImages;
    @VisibleForTesting
    Runnable animateRunnable;
    private BaseFteInfoPageFragmentBinding binding;
    private boolean hasAnimated = false;

    /**
     * Calls the multiple-image factory with a null list, then replaces the -1 image placeholder it
     * stored with the real resource id. getArguments returns that same bundle, so setArguments
     * attaches it again.
     */
    public static final BaseInfoPageFragment newInstance(PurchaseChannel channel, int image, int title, int details,
                                                         Optional<Integer> buttonText, boolean hasCancelButton) {
        BaseInfoPageFragment fragment = newInstance(channel, null, title, details, buttonText, hasCancelButton);
        Bundle args = fragment.getArguments();
        args.putInt("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    public static final BaseInfoPageFragment newInstance(PurchaseChannel channel, ArrayList<Integer> images, int title,
                                                         int details, Optional<Integer> buttonText, boolean hasCancelButton) {
        BaseInfoPageFragment f = new BaseInfoPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("extraPurchaseChannel", channel);
        args.putInt("image", -1);
        args.putIntegerArrayList("images", images);
        args.putInt("title", title);
        args.putInt("details", details);
        args.putBoolean("hasCancelButton", hasCancelButton);
        // A null Optional is handled the same way as an empty one: both are stored as -1, and
        // onCreateView then hides the start button.
        if (buttonText == null || !buttonText.isPresent()) {
            args.putInt("buttonText", -1);
        } else {
            args.putInt("buttonText", buttonText.get());
        }
        f.setArguments(args);

        return f;
    }


    /**
     * Both click handlers cast the host activity to RegisterClickInterface, so a host that does
     * not implement it throws ClassCastException when a button is clicked.
     */
    private void onNoClick() {
        ((RegisterClickInterface) getActivity()).cancelledFTEFlow();
    }

    private void onYesClick() {
        ((RegisterClickInterface) getActivity()).completedFTEFlow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getArguments().getInt("image");
        images = getArguments().getIntegerArrayList("images");
        title = getArguments().getInt("title");
        details = getArguments().getInt("details");
        buttonText = getArguments().getInt("buttonText");
        hasCancelButton = getArguments().getBoolean("hasCancelButton");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        binding = BaseFteInfoPageFragmentBinding.inflate(getLayoutInflater(), container, false);

        // When an images list is present, the single image resource is not applied, and the image
        // view is left as inflated.
        if (images == null) {
            binding.imageBg.setImageResource(image);
        }

        if (title != -1) {
            binding.textTitle.setText(title);
            binding.textTitle.setVisibility(View.VISIBLE);
        } else {
            binding.textTitle.setVisibility(View.INVISIBLE);
        }

        // The subtitle is set without a -1 check, unlike the title, so details must always be a
        // valid string resource.
        binding.textSubtitle.setText(details);

        if (buttonText != -1) {
            binding.startBtn.setText(buttonText);
            binding.startBtn.setVisibility(View.VISIBLE);
        } else {
            binding.startBtn.setVisibility(View.INVISIBLE);
        }

        // The skip button is only hidden here, and when hasCancelButton is true its visibility is
        // left as inflated.
        if (!hasCancelButton) {
            binding.skipBtn.setVisibility(View.INVISIBLE);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animateImages != null) {
            animateImages.removeCallbacks(animateRunnable);
        }
        // Pending callbacks are removed first, and then clearing the binding stops the fragment
        // from holding the destroyed view hierarchy while the fragment itself lives on.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.startBtn.setOnClickListener(v -> onYesClick());
        binding.skipBtn.setOnClickListener(v -> onNoClick());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For multiple-image pages the first visibility hint sets hasAnimated, and nothing here
        // resets it, so later hints leave it true.
        if (images != null) {
            if (!hasAnimated) {
                hasAnimated = true;
            }
        }
    }
}
