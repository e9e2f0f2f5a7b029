/*
 * Declares the calls the plan preview screen makes into its presenter: view creation, binding and
 * unbinding, save and back clicks, and click-event logging.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import com.google.common.base.Optional;

import java.util.Map;

public interface PlanPreviewMvpContract$Presenter {
    void onViewCreated();

    void bindView(PlanPreviewMvpContract$View view);
    void unbindView();

    void savePlanClicked();

    void onBackPressed();

    void logClickEvent(String element, String action, Optional<String> outcome, Optional<Map<String, String>> customAttributes);
}
