/*
 * Hosts the paged education screen. On first creation it adds a PAEducationPagerFragment, and it
 * reuses the restored one after that. Back presses page backward until the first page is reached,
 * and only then close the screen. The join button, closes and home presses are logged through
 * EventLogger with the referrer and the pager's 1-based page. Joining opens
 * TargetPaceSelectionActivity and finishes this activity.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.paceAcademy.TargetPaceSelectionActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityPaEducationBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class PAEducationActivity extends BaseActivity {

    private EventLogger eventLogger;
    private PAEducationPagerFragment pagerFragment;

    /**
     * Enabled from creation, so the dispatcher routes every back press through customOnBackPressed
     * until the callback is turned off.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            customOnBackPressed();
        }
    };

    /**
     * Built fresh on each call, so the page reflects the pager at that moment; pagerFragment must
     * be set, which onCreate does before any click or back press.
     */
    private Map<String, String> getAttributes() {
        return ImmutableMap.of(
                "referrer", PaceAcademyManager.getInstance(this).getReferrer(),
                "current-page", String.valueOf(pagerFragment.getCurrentPosition())
        );
    }

    private boolean goBack() {
        // Returns false when there is no fragment or the pager is already on its first item, which
        // lets callers go on to close.
        return pagerFragment != null && pagerFragment.attemptPageBackward();
    }

    private void joinNowClicked() {
        logCtaClickEvent();
        startActivity(new Intent(PAEducationActivity.this, TargetPaceSelectionActivity.class));
        // finish() removes this screen, so going back from the selection screen does not return
        // here.
        finish();
    }

    private void logCtaClickEvent() {
        Map<String, String> attributes = getAttributes();

        Map<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.CLICKED_THING, "cta",
                EventProperty.CLICK_INTENT, "join-pace-academy-challenge"
        );

        // The screen name ends in the 1-based page, for example app.pace-academy.education.2 on
        // the second page.
        eventLogger.logClickEvent("app.pace-academy.education.cta-click", "app.pace-academy.education." + pagerFragment.getCurrentPosition(),
                Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(properties));
    }

    @Override
    public void customOnBackPressed() {
        // Page backwards first; only log a close when already on the first page
        if (!goBack()) {
            super.customOnBackPressed();

            Map<String, String> attributes = getAttributes();
            Map<EventProperty, String> properties = ImmutableMap.of(
                    EventProperty.CLICKED_THING, "close-button",
                    EventProperty.CLICK_INTENT, "close-pace-academy-education"
            );

            eventLogger.logClickEvent("app.pace-academy.education.close-click", "app.pace-academy.education." + pagerFragment.getCurrentPosition(),
                    Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(properties));

            // The callback is disabled before dispatching again; otherwise onBackPressed would
            // come straight back into this callback. With it off, the dispatcher falls through to
            // the default handling.
            onBackPressedCallback.setEnabled(false);
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityPaEducationBinding binding = ActivityPaEducationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.joinNowCta.setOnClickListener(v -> joinNowClicked());

        // After recreation the fragment manager has already restored the pager, so it is looked up
        // first and created only when absent, which avoids adding a second copy.
        pagerFragment = (PAEducationPagerFragment) getSupportFragmentManager().findFragmentById(R.id.containerView);

        eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

        if (pagerFragment == null) {
            pagerFragment = PAEducationPagerFragment.create(PaceAcademyManager.getInstance(this).getReferrer());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.containerView, pagerFragment)
                    .commit();
        }

        binding.toolbar.toolbar.setTitle("");
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Map<String, String> attributes = getAttributes();
            Map<EventProperty, String> properties = ImmutableMap.of(
                    EventProperty.CLICKED_THING, "close-button",
                    EventProperty.CLICK_INTENT, "close-pace-academy-education"
            );

            eventLogger.logClickEvent("app.pace-academy.education.close-click", "app.pace-academy.education." + pagerFragment.getCurrentPosition(),
                    Optional.of(LoggableType.PACE_ACADEMY), Optional.of(attributes), Optional.of(properties));

            // A close click is logged on every home press; goBack is tried first, so home pages
            // backward when it can and only otherwise reaches the default handling.
            return goBack() || super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
