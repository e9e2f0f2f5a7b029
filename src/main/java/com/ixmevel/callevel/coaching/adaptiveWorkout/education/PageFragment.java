/*
 * Shows one education page: a title, body text, a background and, optionally, a build-plan
 * call-to-action button. The factory stores every value in the arguments, onCreate reads them back
 * into fields, and onCreateView applies them to the bound views. The view event name comes from
 * the page number. The call to action logs a click and hands off to the hosting EducationActivity,
 * so the fragment must be hosted by that activity. Subclasses can supply another layout through
 * getLayoutResId.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class PageFragment extends BaseFragment {
    static final String ANALYTICS_PAGE_SWIPED_TAG = "Page Swiped";
    private static final String ANALYTICS_CTA_BUTTON_TAG = "CTA Pressed";
    static final String ARG_TITLE = "_arg-title_";
    static final String ARG_TEXT = "_arg-text_";
    static final String ARG_BACKGROUND_RES = "_arg-background-res_";
    static final String ARG_SHOW_CTA = "_show-cta_";
    static final String ARG_PAGE_NUMBER = "_page-number_";

    /**
     * This id comes from the design support library's R, so page layouts must use that container
     * id.
     */
    @BindView(android.support.design.R.id.container)
    View containerView;
    @BindView(R.id.education_info_header)
    TextView educationInfoHeader;
    @BindView(R.id.education_value_prop_details)
    TextView valuePropDetailsView;
    /**
     * The layout may not contain the button; the binding then leaves this null.
     */
    @Nullable
    @BindView(R.id.button_build_plan_cta)
    Button buildMyPlanCta;

    private String title;
    private String text;
    private int backgroundResId;
    private boolean showCtaButton;
    private int pageNumber;
    private Unbinder unbinder;

    /**
     * Values go into the arguments rather than fields so that they survive recreation.
     */
    static PageFragment create(final String title, final String text, final int backgroundResId,
                               final boolean showCtaButton, final int pageNumber, final PurchaseChannel purchaseChannel) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_BACKGROUND_RES, backgroundResId);
        args.putBoolean(ARG_SHOW_CTA, showCtaButton);
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        args.putParcelable("extraPurchaseChannel", purchaseChannel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * FirstPageFragment overrides this to use its own layout.
     */
    int getLayoutResId() {
        return 2131624129;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // -1 is the default onCreate uses when no page number was given, which yields the
        // "unknown" suffix; page 4 yields "app.training.adaptive-workout.education.4".
        if (pageNumber == -1) {
            return Optional.of("app.training.adaptive-workout.education.unknown");
        }
        return Optional.of("app.training.adaptive-workout.education." + pageNumber);
    }

    @SuppressWarnings("UnusedDeclaration")
    @butterknife.Optional
    @OnClick(R.id.button_build_plan_cta)
    public void onClick() {
        putAnalyticsAttribute("Button Pressed", ANALYTICS_CTA_BUTTON_TAG);
        // The click event name is the view event name plus ".CTA-pressed". The next step casts the
        // host to EducationActivity, which throws ClassCastException under any other host, before
        // this page logs its selection.
        EventLogger.getInstance(getContext()).logClickEvent(getViewEventName().get() + ".CTA-pressed", getViewEventName().get(), getLoggableType(), Optional.<String>absent(), Optional.<Long>absent());

        ((EducationActivity) getActivity()).educationFlowCtaStarted();
        manuallyLogViewPagerNewPageSelected();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // When an argument is missing, the defaults are empty text, resource 0, no button and page
        // -1.
        title = args.getString(ARG_TITLE, "");
        text = args.getString(ARG_TEXT, "");
        backgroundResId = args.getInt(ARG_BACKGROUND_RES, 0);
        showCtaButton = args.getBoolean(ARG_SHOW_CTA, false);
        pageNumber = args.getInt(ARG_PAGE_NUMBER, -1);

        setDefaultAttributesWithMap(ImmutableMap.of("Button Pressed", "None"));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        containerView.setBackgroundResource(backgroundResId);
        educationInfoHeader.setText(title);
        valuePropDetailsView.setText(text);
        // The visibility is set only when the layout has the button.
        if (buildMyPlanCta != null) {
            buildMyPlanCta.setVisibility(showCtaButton ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        analyticsTrackerDelegate.pauseAnalyticsSending = true;
        super.onPause();
    }
}
