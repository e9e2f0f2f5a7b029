/*
 * Sets the two-way contract for the plan preview screen. The presenter drives the screen through
 * View, and the screen sends lifecycle, button and dialog events back through Presenter.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface PlanPreviewMvpContract {
    interface View {
        void initializeItems(List<AdaptivePlanPhase> planPhases);

        void updateItems(List<AdaptivePlanPhase> planPhases);

        void showLoading(boolean animate);

        void hideLoading();

        void showError();

        /**
         * The activity opens the Garmin-prompt version of the weekly plan when this is true.
         */
        void goToWeeklyPlanView(boolean wasGarminLinked);

        /**
         * Takes a string resource id, not literal text.
         */
        void setPlanTitle(int stringRes);

        void goBack();
    }

    interface Presenter {
        void onViewCreated();

        void savePlanClicked();

        void bindView(View view);

        void unbindView();

        void onBackPressed();

        /**
         * The screen checks this before saving to decide whether to show the early-race-date
         * warning.
         */
        boolean isEarlyRaceDate();

        void logClickEvent(String eventCategory, String eventAction, Optional<String> eventLabel,
                           Optional<Map<String, String>> properties);

        int getMinWeeksDuration();

        Date getSelectedRaceDate();

        void logEarlyRaceDateDialogViewed();

        void logEarlyRaceDateDialogButtonPressed(String buttonAction);
    }
}
