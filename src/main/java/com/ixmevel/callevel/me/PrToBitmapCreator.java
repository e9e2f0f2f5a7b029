/*
 * Renders a set of list row views off-screen into one shareable bitmap. getPrSharingBitmap runs
 * the steps in a fixed order, and each step reads fields the previous one set. It creates a
 * vertical stack, styles and adds the rows, and puts them beside a branding column in rootLayout.
 * Because rootLayout is never attached to a window, it is measured and laid out by hand and then
 * padded toward a square. That layout work happens at call time on the caller's thread; the
 * returned Observable only draws rootLayout into an ARGB_8888 bitmap once subscribed.
 */
package com.ixmevel.callevel.me;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.component.OneLineSectionHeaderWithLeftIconRightImageButton;
import com.ixmevel.callevel.pro.R;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * This class consumes a Context, and List of Views/ViewGroups, and produces a shareable Bitmap.
 * Creates and styles a View of child views, and doesn't get added to any view heirarchy.
 *
 */
public class PrToBitmapCreator {
    private Context context;
    private RelativeLayout brandingContainer;
    private LinearLayout rootLayout;
    private List<View> prViews;
    /**
     * The vertical stack of row views, created at the start of getPrSharingBitmap; addPrViews and
     * measureAndAddBrandingView need it set first.
     */
    private LinearLayout prsLayoutView;

    public PrToBitmapCreator(Context context, List<View> prViews) {
        this.context = context;
        this.prViews = prViews;
    }

    /**
     * Each row gets full width and its natural height in the stack, replacing the layout params
     * the adapter gave it.
     */
    private void addPrViews() {
        for (View prView : prViews) {
            prView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            prsLayoutView.addView(prView);
        }
    }

    /**
     * Needs rootLayout already laid out, so that getWidth and getHeight hold real sizes. Equal
     * sides take the else branch with an offset of 0, which leaves the size unchanged.
     */
    private void adjustSpacingToMakeSquare(){
        if(rootLayout.getWidth() > rootLayout.getHeight()) {

            relayoutWithUpdatedHeight();
        } else {
            // taller than wide: widen the layout instead
            relayoutWithUpdatedWidth();
        }

    }

    /**
     * Draws on whatever thread subscribes. If the subscriber is already gone, it skips drawing but
     * still completes. The bitmap has exactly rootLayout's laid-out size.
     */
    private Observable<Bitmap> getBitmapFromView() {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                if(!subscriber.isUnsubscribed()) {
                    Bitmap b = Bitmap.createBitmap(rootLayout.getWidth(), rootLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    rootLayout.draw(c);
                    subscriber.onNext(b);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The logo fills its container, is centered, and has equal padding on every side.
     */
    private ImageView getBrandingImageView(){
        ImageView brandingImageView = new ImageView(context);
        brandingImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sharing_logo));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.cell_safe_distance_padding_x);
        brandingImageView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams brandingLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        brandingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        brandingImageView.setLayoutParams(brandingLayoutParams);
        return brandingImageView;
    }

    /**
     * Rows take five parts of the width and the branding column one part. UNSPECIFIED specs let
     * the layout take its natural size. The layout call at the origin is what gives getWidth and
     * getHeight values, since no view hierarchy ever does this. The minimum height holds even when
     * there are few rows.
     */
    private void measureAndAddBrandingView(){
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.color.primary_white));
        rootLayout.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.pr_sharing_min_branding_image_size));
        rootLayout.addView(prsLayoutView);
        setupBrandingView();
        rootLayout.addView(brandingContainer);
        LinearLayout.LayoutParams prsLayoutViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        LinearLayout.LayoutParams brandingContainerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams rootLayoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLayoutparams);
        prsLayoutView.setLayoutParams(prsLayoutViewParams);
        brandingContainer.setLayoutParams(brandingContainerParams);
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rootLayout.layout(0, 0, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
    }

    /**
     * Handles a layout wider than tall by re-measuring it with an exact height equal to the
     * current width. For 600 by 400 the offset is 200 and the new height is 600, while the width
     * is measured freely again.
     */
    private void relayoutWithUpdatedHeight(){
        // Tell the view to measure itself based on the current contents, then resize it and relayout
        int heightOffset = rootLayout.getWidth() - rootLayout.getHeight();
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(rootLayout.getHeight() + heightOffset, View.MeasureSpec.EXACTLY));
        rootLayout.layout(0, 0, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
    }

    /**
     * Handles a layout taller than wide by laying it out again with the width grown by the
     * difference, without re-measuring, so the children keep their measured sizes. For 300 by 500
     * the offset is 200 and the new width is 500.
     */
    private void relayoutWithUpdatedWidth(){
        int widthOffset = rootLayout.getHeight() - rootLayout.getWidth();
        rootLayout.layout(0,0, rootLayout.getMeasuredWidth()+widthOffset, rootLayout.getMeasuredHeight());
    }

    /**
     * The container holds the logo, with the kaiju color as its background.
     */
    private void setupBrandingView() {
        ImageView brandingImageView = getBrandingImageView();
        brandingContainer = new RelativeLayout(context);
        brandingContainer.addView(brandingImageView);
        brandingContainer.setBackgroundColor(context.getResources().getColor(R.color.kaiju));
    }

    /**
     * Header rows hide their share button with INVISIBLE rather than GONE, so their spacing is
     * unchanged; every other row gets a minimum height for the image.
     */
    private void stylePrViews() {
        for (View prView: prViews) {
            if (prView instanceof OneLineSectionHeaderWithLeftIconRightImageButton) {
                ((OneLineSectionHeaderWithLeftIconRightImageButton) prView).setImageButtonVisibility(View.INVISIBLE);
            }  else {
                prView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.pr_Sharing_min_pr_cell_size));
            }
        }
    }

    public Observable<Bitmap> getPrSharingBitmap() {
        prsLayoutView = new LinearLayout(context);
        prsLayoutView.setOrientation(LinearLayout.VERTICAL);
        stylePrViews();
        addPrViews();
        measureAndAddBrandingView();
        adjustSpacingToMakeSquare();

        // Each subscription draws the same already laid-out rootLayout into a new bitmap.
        return getBitmapFromView();
    }
}
