/*
 * Shows one signup carousel page: a background image, a headline and detail text. newInstance
 * stores three resource ids as fragment arguments, onCreate reads them into fields, and
 * onCreateView binds them into the inflated layout.
 */
package com.ixmevel.callevel.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.pro.databinding.SignupCarouselPageBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public class SignupCarouselPageFragment extends BaseFragment {

    private static final String ARG_HEADLINE_TEXT = "headlineText";
    private static final String ARG_DETAIL_TEXT = "detailText";
    private static final String ARG_BACKGROUND = "background";
    private SignupCarouselPageBinding binding = null;

    private int title;
    private int subTitle;
    private int background;

    public SignupCarouselPageFragment() {

    }

    /**
     * Arguments, not fields, carry the ids because they survive the system recreating the fragment
     * through the empty constructor.
     */
    public static SignupCarouselPageFragment newInstance(int background, int title, int subTitle) {
        SignupCarouselPageFragment fragment = new SignupCarouselPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BACKGROUND, background);
        args.putInt(ARG_HEADLINE_TEXT, title);
        args.putInt(ARG_DETAIL_TEXT, subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only newInstance sets arguments, so creating the fragment any other way leaves this
        // null.
        Bundle args = getArguments();
        title = args.getInt(ARG_HEADLINE_TEXT,0);
        subTitle = args.getInt(ARG_DETAIL_TEXT,0);
        background = args.getInt(ARG_BACKGROUND,0);

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SignupCarouselPageBinding.inflate(inflater, container, false);
        Glide.with(requireContext())
        .load(background)
        .into(binding.bg01);

        // An int passed to setText is read as a string resource id, so the stored ids must name
        // real strings.
        binding.signupCarouselHeadline.setText(title);
        binding.signupCarouselText.setText(subTitle);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy while the fragment itself may stay
        // alive.
        binding = null;
    }
}
