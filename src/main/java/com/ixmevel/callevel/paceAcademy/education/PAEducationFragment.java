/*
 * Shows one education page: create() stores a title, subtitle and background resource id in the
 * fragment arguments, onCreate reads them into fields, and onCreateView applies them to the
 * inflated views.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.pro.databinding.FragmentPaceAcademyEducationBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;

public class PAEducationFragment extends BaseFragment {

    private FragmentPaceAcademyEducationBinding binding;
    private int title;
    private int subTitle;
    private int background;

    static PAEducationFragment create(@DrawableRes int background, @StringRes int title, @StringRes int subTitle) {
        PAEducationFragment fragment = new PAEducationFragment();
        // Arguments are kept by the framework, so a recreated fragment gets the same ids back.
        Bundle args = new Bundle();
        args.putInt("_title_", title);
        args.putInt("_sub-title_", subTitle);
        args.putInt("_background_", background);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three ids stay 0.
        if (getArguments() != null) {
            title = getArguments().getInt("_title_", 0);
            subTitle = getArguments().getInt("_sub-title_", 0);
            background = getArguments().getInt("_background_", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPaceAcademyEducationBinding.inflate(inflater, container, false);
        binding.titleView.setText(title);
        binding.subTitleView.setText(subTitle);
        binding.backgroundImage.setImageResource(background);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding once the view is gone stops the fragment from holding the old view
        // tree while it lives on.
        binding = null;
    }
}
