/*
 * Builds the class list screen: a header (logo, subtitle, arrow) and a vertical pager whose size
 * is set by a ConstraintLayout guideline given as a fraction of the screen height. The guideline
 * moves between minGuidelinePercent (expanded) and maxGuidelinePercent (collapsed). The presenter
 * sets it directly while dragging or animates it over 200 ms, and each change fades the header in
 * proportion and reports full expansion to the presenter. Each bind rebuilds the adapter. The
 * loading bind measures the first card once to set the collapsed limit, and the real bind measures
 * it to pad the pager and set the expanded limit. Hit-test methods compare raw screen touch
 * coordinates with view bounds for the presenter.
 */
package com.ixmevel.callevel.classes.classList;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import com.google.android.material.snackbar.Snackbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.util.SDKVersionHelper;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class ClassListView extends AbstractBaseView<ClassListContract.ViewPresenter, ClassListContract.ViewModel> implements ViewPager.OnPageChangeListener, ClassListContract.View {
    private static final String TAG = ClassListView.class.getCanonicalName();

    /**
     * Its guidePercent is the only stored record of the pager's current size; getGuidelinePercent
     * reads it back.
     */
    private Guideline guideline;
    private ImageView logo;
    private TextView subtitle;
    private ImageButton arrow;
    private VerticalViewPager viewPager;
    private View loadingSinner;

    private float minGuidelinePercent = 0.3f; // The percentage of the screen to allot for the header view when the ViewPager content is expanded
    private float maxGuidelinePercent = 0.85f; // The percentage of the screen to allot for the header view when the ViewPager content is collapsed
    /**
     * Holds the running animation so a new one can cancel it first.
     */
    private ValueAnimator guidelineAnimator;
    private Context applicationContext;
    private Picasso picasso;

    ClassListView(Context applicationContext, LayoutInflater layoutInflater, ButterKnifeWrapper butterKnifeWrapper, Picasso picasso) {
        super(layoutInflater, butterKnifeWrapper);

        this.applicationContext = applicationContext.getApplicationContext();
        this.picasso = picasso;

        init();
    }

    private void adjustGuidelineToPeekFirstCard() {
        // A one-element array lets the anonymous listener assign the card, since captured locals
        // must be effectively final.
        final ConstraintLayout[] firstCard = new ConstraintLayout[1];

        // Children and their positions exist only after layout, so this listener fires on each
        // global layout until the first page is present, then removes itself.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                firstCard[0] = (ConstraintLayout) viewPager.getChildAt(0);
                if (firstCard[0] != null) {
                    // Make sure the adjustment is only made once
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Get top of the summary
                    View summary = firstCard[0].findViewById(R.id.runningClassSummary);
                    int yPosition = summary.getTop();

                    // getTop is relative to the card. For example, a summary top of 600 in a 2000
                    // px root gives 1 - 0.3 = 0.7, leaving 30% of the screen, 600 px, for the
                    // pager when collapsed.
                    float guidePercent = 1.0f - yPosition / (float) rootView.getHeight();
                    // Setting both the limit and the guideline puts the pager exactly at max, so
                    // isViewPagerStable and the collapsed state hold at once.
                    setMaxGuidelinePercent(guidePercent);
                    setGuidelinePercent(guidePercent);
                }
            }
        });
    }

    private void adjustItemSizeToPeekNextCard() {
        final ConstraintLayout[] firstCard = new ConstraintLayout[1];

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                firstCard[0] = (ConstraintLayout) viewPager.getChildAt(0);
                if (firstCard[0] != null) {
                    // Make sure the adjustment is only made once
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    View summary = firstCard[0].findViewById(R.id.runningClassSummary);
                    View body = firstCard[0].findViewById(R.id.runningClassEnrollButton);

                    // Decrease the card height by creating blank space at the bottom
                    int padding = firstCard[0].getBottom() - body.getBottom() - applicationContext.getResources().getDimensionPixelSize(R.dimen.running_class_list_card_bottom_space);
                    // Example: card bottom 1800, enroll button bottom 1600 and a bottom-space
                    // dimension of 40 give padding 160. Bottom padding shortens each page by that
                    // much, and with clipping off the next card can draw in the freed strip.
                    viewPager.setPadding(viewPager.getPaddingLeft(), viewPager.getPaddingTop(), viewPager.getPaddingRight(), padding);
                    viewPager.setClipToPadding(false);

                    // Calculate new guideline percentage
                    int newHeight = firstCard[0].getHeight() - padding;
                    // Example: summary top 200 and card height 1000 minus padding 100 give 1100;
                    // on a 2000 px root that is 1 - 0.55 = 0.45, set as the expanded limit and
                    // raised to 0.25 if lower.
                    float newYPosition = summary.getTop() + newHeight;
                    float guidePercent = 1.0f - newYPosition / (float) rootView.getHeight();
                    setMinGuidelinePercent(guidePercent);
                }
            }
        });
    }

    /**
     * Starts from the current guidePercent. The final frame writes endPercent itself, so the exact
     * equality checks in isExpanded and isViewPagerStable succeed despite float interpolation. Any
     * earlier animator is cancelled before this one starts, so the two never fight.
     */
    private void animateGuideline(float endPercent) {
        ValueAnimator animator = ValueAnimator.ofFloat(((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent, endPercent);
        animator.addUpdateListener(valueAnimator -> setGuidelinePercent(valueAnimator.getAnimatedFraction() == 1f ? endPercent : (Float) valueAnimator.getAnimatedValue()));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);
        if (guidelineAnimator != null) {
            guidelineAnimator.cancel();
        }
        guidelineAnimator = animator;
        animator.start();
    }

    private void init() {
        rootView = layoutInflater.inflate(R.layout.class_list_layout, null);
        butterKnifeWrapper.bind(this, rootView);

        guideline = (Guideline) butterKnifeWrapper.findById(rootView, R.id.classListGuideline);
        logo = (ImageView) butterKnifeWrapper.findById(rootView, R.id.classListHeaderLogo);
        subtitle = (TextView) butterKnifeWrapper.findById(rootView, R.id.classListHeaderSubtitleTextView);
        arrow = (ImageButton) butterKnifeWrapper.findById(rootView, R.id.classListHeaderArrow);
        loadingSinner = butterKnifeWrapper.findById(rootView, R.id.classListLoadingSpinner);
    }

    /**
     * Called on every bind, so each bind gets a fresh adapter over the current viewModel. The
     * offscreen limit keeps three pages each side attached, which the tag lookups in
     * isAtTopOfViewPager and isEventInNextClassBounds rely on.
     */
    private void initializeViewPager() {
        PagerAdapter pagerAdapter = new ClassListPagerAdapter();

        viewPager = (VerticalViewPager) rootView.findViewById(R.id.classListViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * The local drawing rect is shifted by the view's on-screen location so it can be compared
     * with getRawX and getRawY screen coordinates.
     */
    private boolean isViewInBounds(View view, int x, int y){
        Rect outRect = new Rect();
        int[] location = new int[2];

        view.getDrawingRect(outRect);
        view.getLocationOnScreen(location);
        outRect.offset(location[0], location[1]);

        return outRect.contains(x, y);
    }

    private void setMaxGuidelinePercent(float maxGuidelinePercent) {
        this.maxGuidelinePercent = maxGuidelinePercent;
    }

    private void setMinGuidelinePercent(float minGuidelinePercent) {
        // Ensure that the view pager does not cover the top Header View
        // This essentially sets a max slide-up of 75% of the screen height
        if (minGuidelinePercent < 0.25f) {
            // Example: a measured 0.1 becomes 0.25.
            this.minGuidelinePercent = 0.25f;
        } else {
            this.minGuidelinePercent = minGuidelinePercent;
        }
    }

    @SuppressLint("NewApi")
    private void updateHeaderViewAlpha(float guidePercent) {
        // Maps the guideline linearly to an alpha from 0 at min to 1 at max. With min 0.3 and max
        // 0.85, a guide of 0.575 gives 0.5.
        float headerViewRange = maxGuidelinePercent - minGuidelinePercent;
        float guidelineRelativity = (guidePercent - minGuidelinePercent) / headerViewRange;

        // forceHasOverlappingRendering exists from API 24. Passing false lets alpha be drawn
        // without an offscreen layer.
        if (SDKVersionHelper.getInstance().isGreaterThanOrEqualRunTimeVersion(Build.VERSION_CODES.N)) {
            logo.forceHasOverlappingRendering(false);
            subtitle.forceHasOverlappingRendering(false);
            arrow.forceHasOverlappingRendering(false);
        }

        Log.d(TAG, "Guideline relativity: " + guidelineRelativity);
        logo.setAlpha(guidelineRelativity);
        subtitle.setAlpha(guidelineRelativity);
        arrow.setAlpha(guidelineRelativity);
    }

    @Override
    public void bindLoadingViewModel(ClassListContract.ViewModel viewModel) {
        this.viewModel = viewModel;
        initializeViewPager();
        // The first card of the loading list sets the collapsed limit and position.
        adjustGuidelineToPeekFirstCard();
    }

    @Override
    public void bindPresenter(ClassListContract.ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(ClassListContract.ViewModel viewModel) {
        this.viewModel = viewModel;
        initializeViewPager();
        // The real list's first card sets the pager padding and the expanded limit.
        adjustItemSizeToPeekNextCard();
    }

    @Override
    public void collapseViewPager() {
        animateGuideline(maxGuidelinePercent);
    }

    @Override
    public void expandViewPager() {
        animateGuideline(minGuidelinePercent);
    }

    @Override
    public float getGuidelinePercent() {
        return ((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent;
    }

    @Override
    public float getMaxGuidelinePercent() {
        return maxGuidelinePercent;
    }

    @Override
    public float getMinGuidelinePercent() {
        return minGuidelinePercent;
    }

    @Override
    public int getViewPagerPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void hideLoadingSpinner() {
        loadingSinner.setVisibility(View.GONE);
    }

    @Override
    public boolean isAtTopOfViewPager() {
        // True only on page 0 when that page's on-screen top equals the pager's on-screen top,
        // meaning its content is scrolled fully up.
        int position = viewPager.getCurrentItem();
        View firstView = viewPager.findViewWithTag("view" + viewPager.getCurrentItem());
        int[] floatPosition = new int[2];
        firstView.getLocationOnScreen(floatPosition);
        int floatTop = floatPosition[1];

        int[] tabPosition = new int[2];
        viewPager.getLocationOnScreen(tabPosition);
        int tabTop = tabPosition[1];

        Log.d(TAG, "ClassList item view top:\t"+floatTop);
        Log.d(TAG, "ViewPager view top:\t"+viewPager.getTop());

        return position == 0 && floatTop == tabTop;
    }

    @Override
    public boolean isEventInArrowBounds(MotionEvent event) {
        return isViewInBounds(arrow, (int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean isEventInNextClassBounds(MotionEvent event) {
        // The next page is found by its "view" + position tag. It is null past the last page or
        // when not attached, which gives false.
        int position = getViewPagerPosition() + 1;
        View nextItemView = viewPager.findViewWithTag("view" + position);
        if (nextItemView != null) {
            return isViewInBounds(nextItemView, (int) event.getRawX(), (int) event.getRawY());
        }
        return false;
    }

    @Override
    public boolean isEventInViewPagerBounds(MotionEvent event) {
        return isViewInBounds(viewPager, (int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean isExpanded() {
        // Exact equality: this holds only when the guideline sits exactly at the min, as after a
        // finished expand animation.
        return getGuidelinePercent() == getMinGuidelinePercent();
    }

    @Override
    public void navigateToNextClass() {
        // Animates to the next page; ViewPager clamps a position past the end to the last page.
        viewPager.setCurrentItem(getViewPagerPosition() + 1, true);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the update listener from calling setGuidelinePercent, which uses the
        // presenter, after the presenter is cleared below.
        if (guidelineAnimator != null) {
            guidelineAnimator.cancel();
        }
        presenter = null;
        viewModel = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        presenter.onPageSelected(position);
    }

    @Override
    public void setGuidelinePercent(float guidePercent) {
        final ConstraintLayout.LayoutParams horizontalGuidePosition =
                (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
        horizontalGuidePosition.guidePercent = guidePercent;
        // Reassigning the layout params makes the guideline apply the new percent.
        guideline.setLayoutParams(horizontalGuidePosition);

        // If the viewPager is completely expanded
        if (guidePercent == getMinGuidelinePercent()) {
            // Fires only on an exact match with min, so a drag that stops short never reports
            // expansion.
            presenter.onViewPagerExpanded(viewPager.getCurrentItem());
        }

        updateHeaderViewAlpha(guidePercent);
    }

    @Override
    public void showErrorMessage() {
        Snackbar.make(rootView, R.string.class_list_error_message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showWarnMessage() {
        Snackbar.make(rootView, R.string.class_list_warn_message, Snackbar.LENGTH_LONG).show();
    }

    public class ClassListPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object from instantiateItem is treated as the page View itself, matching the
            // identity check in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads the outer view's current viewModel, which the latest bind replaces along with
            // this adapter.
            return viewModel.getClassListSize();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ClassListItemView with the presenter, for its button callbacks.
            return new ClassListItemView(applicationContext, layoutInflater, butterKnifeWrapper, viewModel, picasso).instantiateItem(container, position, presenter);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
