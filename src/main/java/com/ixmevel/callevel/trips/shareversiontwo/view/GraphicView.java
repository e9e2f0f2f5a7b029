/*
 * Builds the graphic share tab. Setup inflates the layout, wires the share and save buttons, looks
 * up the label, unit, stats and container views, and reports each global layout of the root to the
 * presenter along with the preview and controls containers. The presenter answers through
 * setPreviewWidth and setPreviewHeight. display fills the stats bar from the view model's trip,
 * then writes the distance and lowercase unit as one styled label. After that label's first
 * layout, setLabelsOnGlobalLayout moves the unit into its own view if the label wrapped.
 * bindPresenter and bindViewModel must run before the first layout pass and before display,
 * because neither field is null-checked.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import butterknife.OnClick;

import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.FontSizeDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ResourcesCompatWrapper;
import com.ixmevel.callevel.core.util.CustomTypefaceSpan;

public class GraphicView implements ShareContract.GraphicView {

    private static final String TAG = GraphicView.class.getName();

    protected Guideline topGuideLine;
    protected TextView graphicLabel;
    protected ResizeTextView graphicUnit;
    protected TripStatsView tripStats;

    /**
     * Root of the inflated layout, returned by getRootView and used as the source for every lookup
     * in init.
     */
    private View rootView;
    private Context applicationContext;
    private View graphicPreviewContainer;
    private View graphicControlsContainer;

    private ShareContract.GraphicPresenter presenter;
    private ShareContract.ViewModel viewModel;

    private ResourcesCompatWrapper resourcesCompatWrapper;
    private FontSizeDelegate fontSizeDelegate;

    public GraphicView(final Context context,
                       final LayoutInflater inflater,
                       final ButterKnifeWrapper butterKnifeWrapper,
                       final ResourcesCompatWrapper resourcesCompatWrapper,
                       final FontSizeDelegate fontSizeDelegate) {

        // Caution: Context passed in may not always be an Application context
        this.applicationContext = context.getApplicationContext();
        this.fontSizeDelegate = fontSizeDelegate;
        this.resourcesCompatWrapper = resourcesCompatWrapper;
        init(inflater, butterKnifeWrapper);
    }

    /**
     * Finds and initializes all needed views in code.
     *
     * @param inflater          an {@link LayoutInflater} for this view's XML
     * @param butterKnifeWrapper instance of {@link ButterKnifeWrapper}
     */
    private void init(final LayoutInflater inflater, final ButterKnifeWrapper butterKnifeWrapper) {
        // With a null parent, the layout_ attributes on the XML root are not applied; the caller
        // decides how the returned root is attached.
        rootView = inflater.inflate(R.layout.share_graphic_view, null);
        // Wires share_button and save_button to onShareClicked and onSaveCliked; the layout must
        // contain both ids.
        butterKnifeWrapper.bind(this, rootView);

        topGuideLine = (Guideline) butterKnifeWrapper.findById(rootView, R.id.guideline);
        graphicLabel = (TextView) butterKnifeWrapper.findById(rootView, R.id.graphic_label);
        graphicUnit = (ResizeTextView) butterKnifeWrapper.findById(rootView, R.id.graphic_miles);
        tripStats = (TripStatsView) butterKnifeWrapper.findById(rootView, R.id.graphic_stats);
        graphicPreviewContainer = butterKnifeWrapper.findById(rootView, R.id.graphic_container);
        // The controls container is looked up by a numeric id rather than an R.id constant; it is
        // only forwarded to the presenter.
        graphicControlsContainer = butterKnifeWrapper.findById(rootView, 2131429322);

        // The listener is never removed, so it fires on every layout pass. setPreviewWidth and
        // setPreviewHeight request a new layout only when a size actually changes, which keeps
        // this from looping.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    presenter.onTabViewUpdated(this, graphicPreviewContainer,
                            graphicControlsContainer);
                });
    }

    /**
     * Called to set up view for big distance number and unit label.
     */
    private void setUpGraphicDistanceView() {
        // With no distance text the label keeps its layout text, and no self-removing listener is
        // registered.
        if (tripStats.getDistanceText() == null) {
            return;
        }

        String distance = tripStats.getDistanceText();
        String distanceUnit = getDistanceUnitAbbreviateText().toLowerCase();

        // For distance "12.4" and unit "mi" the text is "12.4 mi" (length 7). The first span
        // covers 0..4 ("12.4"), and the second covers 4..7 (" mi"), including the space.
        final Spannable graphicLabelText = new SpannableString(distance + " " + distanceUnit);
        graphicLabelText.setSpan(new CustomTypefaceSpan(resourcesCompatWrapper.getFont(applicationContext, R.font.font_heavy)),
                0, distance.length(),
                Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
        graphicLabelText.setSpan(new CustomTypefaceSpan(resourcesCompatWrapper.getFont(applicationContext, R.font.font_heavy)),
                distance.length(), graphicLabelText.length(),
                Editable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The listener is registered before setText so it sees the layout caused by the new text.
        // It removes itself after one run, so the wrap check happens once per display.
        graphicLabel.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setLabelsOnGlobalLayout();
                        graphicLabel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        graphicLabel.setText(graphicLabelText);

    }

    /**
     * Sets up the stat bar below the graphic
     */
    private void setupBottomStatsView() {
        tripStats.bindTrip(viewModel.getTrip());
        tripStats.setTopMargin(0);
        tripStats.setBottomMargin(0);
        tripStats.setTextLabelFontColors(applicationContext.getResources().getColor(R.color.header_white));
        tripStats.setTextLabelTypeface();
        tripStats.showShareStatsOnlyLayout();
        // The size is derived from the preview container with 17 as the base, and units are set 5
        // smaller; if the delegate returns 20, values use 20 and units use 15.
        final int fontSize = fontSizeDelegate.getFontSize(graphicPreviewContainer, applicationContext, 17);
        tripStats.setValueFontSize(fontSize);
        tripStats.setUnitFontSize(fontSize - 5);
        tripStats.makeUnitsLowerCase();
    }

    @Override
    public void bindPresenter(final ShareContract.GraphicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(final ShareContract.ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }


    @Override
    public void display() {
        // The stats bar is bound first because setUpGraphicDistanceView reads its distance text
        // from tripStats.
        setupBottomStatsView();
        setUpGraphicDistanceView();
    }


    @Override
    public void setPreviewWidth(final int width) {
        Log.d(TAG, "Preview size width: " + width);

        // Unchanged sizes skip requestLayout. Otherwise the root's layout listener would call the
        // presenter again on each pass.
        if (width != graphicPreviewContainer.getLayoutParams().width) {
            graphicPreviewContainer.getLayoutParams().width = width;
            graphicPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setPreviewHeight(final int height) {
        Log.d(TAG, "Preview size height: " + height);

        if (height != graphicPreviewContainer.getLayoutParams().height) {
            graphicPreviewContainer.getLayoutParams().height = height;
            graphicPreviewContainer.requestLayout();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Reached through the debounced listener in GraphicView_ViewBinding; the presenter gets the
     * preview container, not the whole root.
     */
    @OnClick (R.id.share_button)
    protected void onShareClicked() {
        presenter.onShareClicked(graphicPreviewContainer);
    }

    @OnClick (R.id.save_button)
    protected void onSaveCliked() {
        presenter.onSaveClicked(graphicPreviewContainer);
    }


    /**
     * Reads the unit from the bound view model, so it fails if called before bindViewModel.
     */
    String getDistanceUnitAbbreviateText() {
        return  viewModel.getDistanceUnit().getAbbrevString(applicationContext);
    }

    /**
     * Sets up guide line on global layout
     */
    void setLabelsOnGlobalLayout() {
        String distance = tripStats.getDistanceText();
        String distanceUnit = getDistanceUnitAbbreviateText().toLowerCase();

        // getLineCount is only meaningful after layout, which is why this runs from the label's
        // layout listener. For example, if "1234.5 mi" wraps, the label is cut to one line holding
        // "1234.5", the unit moves to graphicUnit, and the guideline sits at 20%. A single-line
        // label keeps the combined text, puts the guideline at 30% and hides graphicUnit.
        if (graphicLabel.getLineCount() != 1) { // Label wrapped: show the unit in its own view.
            graphicLabel.setLines(1);
            topGuideLine.setGuidelinePercent(0.2f);
            graphicLabel.setText(distance);
            graphicUnit.setText(distanceUnit);
            graphicUnit.setVisibility(View.VISIBLE);
            Typeface fontHereavy = resourcesCompatWrapper.getFont(applicationContext, R.font.font_heavy);
            Typeface fontUnit = resourcesCompatWrapper.getFont(applicationContext, R.font.font_heavy);
            graphicLabel.setTypeface(fontHereavy);
            graphicUnit.setTypeface(fontUnit);
        } else {
            topGuideLine.setGuidelinePercent(0.3f);
            graphicUnit.setVisibility(View.GONE);
        }
    }
}
