/*
 * showActivity turns the image URIs into strings and packs them, with the start index, into the
 * intent, then launches with a shared-element transition named "productImage". onCreate reads both
 * extras back and gives the pager an adapter that builds one ImageView per image and loads it
 * through Picasso. It then attaches the page indicator to the pager and jumps to the requested
 * index.
 */
package com.ixmevel.callevel.store.view;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * A product's images full screen, one a page, opened at the image the user tapped on the product
 * page (which shares its image view with this screen's transition).
 */
public class StoreProductImageActivity extends BaseActivity {
    private static final String EXTRA_IMAGES = "productImages";
    private static final String EXTRA_INDEX = "productImageIndex";

    @BindView(R.id.product_image_view_pager)
    StoreProductImageViewPager productImageViewPager;
    @BindView(R.id.product_image_indicator)
    RKCirclePageIndicator productImageIndicator;

    /**
     * The list extra holds strings, not URIs, so each URI is stored through toString and is loaded
     * by Picasso from that string. An empty list opens a pager with no pages.
     */
    public static void showActivity(Activity activity, View sharedView, List<URI> images, int index) {
        ArrayList<String> urls = new ArrayList<>();
        for (URI image : images) {
            urls.add(image.toString());
        }
        Intent intent = new Intent(activity, StoreProductImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, urls);
        intent.putExtra(EXTRA_INDEX, index);
        // For the transition to pair the two views, a view in this activity's layout has to carry
        // the transition name "productImage".
        activity.startActivity(intent,
                ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, "productImage").toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_image);
        ButterKnife.bind(this);
        // Without the extra, for example when the activity is started other than through
        // showActivity, an empty list is used, so getCount returns 0 instead of failing on null.
        final List<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES) != null
                ? getIntent().getStringArrayListExtra(EXTRA_IMAGES) : new ArrayList<String>();
        productImageViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Picasso loads asynchronously, so the view is added to the container before its
                // image arrives.
                Picasso.get().load(images.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes the same view that instantiateItem added, so the container keeps
                // only the pages the pager still holds.
                container.removeView((View) object);
            }
        });
        productImageIndicator.setViewPager(productImageViewPager);
        // The index is not range-checked here. ViewPager clamps it, so index 5 with three images
        // opens on the third image. A missing extra opens the first image.
        productImageViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }
}
