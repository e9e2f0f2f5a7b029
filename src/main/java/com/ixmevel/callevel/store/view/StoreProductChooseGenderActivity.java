/*
 * Shows a two-button screen that asks the shopper to choose men's or women's and hands the choice
 * back to the activity that started it. launch starts it for a result with request code 1. A
 * button tap puts "M" or "F" under StoreProductActivity.SELECTED_GENDER, logs a commerce click
 * event, sets result code 1 and closes with a slide-down animation. Pressing back instead sets
 * result code 2 with no data.
 */
package com.ixmevel.callevel.store.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class StoreProductChooseGenderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.store_product_choose_gender_activity_gradient_fill_view)
    ImageView container;

    @BindView(R.id.store_product_choose_gender_activity_title_text_view)
    TextView title;

    @BindView(R.id.store_product_choose_gender_activity_subtitle_text_view)
    TextView subtitle;

    @BindView(R.id.store_product_choose_gender_activity_mens_button)
    Button mensButton;

    @BindView(R.id.store_product_choose_gender_activity_womens_button)
    Button womensButton;

    /**
     * The caller receives the outcome in its onActivityResult under request code 1.
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, StoreProductChooseGenderActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.store.choose-gender-interstitial");
    }

    @Override
    public void onBackPressed() {
        // Result code 2 with no intent tells the caller that back was pressed and no gender was
        // picked; it is set before super.onBackPressed finishes the activity.
        this.setResult(2, null);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        String genderName = "";
        // Views are matched by id; a click from any other view leaves the intent without a gender
        // extra and genderName empty, yet still logs and returns result code 1.
        if (v.getId() == mensButton.getId()) {
            intent.putExtra(StoreProductActivity.SELECTED_GENDER, "M");
            genderName = "Men's";
        } else if (v.getId() == womensButton.getId()) {
            intent.putExtra(StoreProductActivity.SELECTED_GENDER, "F");
            genderName = "Women's";
        }

        final ImmutableMap<EventProperty, String> extraEventProperties =
                ImmutableMap.of(EventProperty.PAGE, "app.store.choose-gender-interstitial",
                        EventProperty.CLICK_INTENT, genderName, EventProperty.CLICK_SOURCE, "app.store.product-page");

        // The event is logged before finishing, with the product page as click source and the
        // chosen label as click intent.
        EventLogger.getInstance(StoreProductChooseGenderActivity.this).logClickEvent("app.store.choose-gender-interstitial.click", "app.store.choose-gender-interstitial",
                Optional.of(LoggableType.COMMERCE), Optional.absent(), Optional.of(extraEventProperties));

        this.setResult(1, intent);

        finish();
        // Called right after finish so the activity leaves with a slide-down exit and no enter
        // animation for the screen beneath.
        overridePendingTransition(0, R.anim.anim_slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_product_choose_gender);

        // bind must follow setContentView, since it looks the views up in that layout, and must
        // precede the listener calls, which would otherwise hit null fields.
        ButterKnife.bind(this);

        container.setBackgroundColor(getResources().getColor(R.color.secondary_background_light));
        mensButton.setOnClickListener(this);
        womensButton.setOnClickListener(this);
    }
}
