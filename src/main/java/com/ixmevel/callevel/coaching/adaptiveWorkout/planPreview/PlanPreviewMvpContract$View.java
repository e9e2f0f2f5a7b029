/*
 * Declares what the presenter can ask of the plan preview screen: filling the plan list and title,
 * showing loading or an error, and navigating onward or back.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;

import java.util.List;

public interface PlanPreviewMvpContract$View {
    void initializeItems(List<AdaptivePlanPhase> planPhases, boolean metric);
    void setPlanTitle(int planRaceDistanceId);

    void goToWeeklyPlanView(String planUuid, Class<?> destinationClassName);

    void showError();

    void showLoading(boolean showLoadingText);

    void hideLoading();

    void goBack();
}
