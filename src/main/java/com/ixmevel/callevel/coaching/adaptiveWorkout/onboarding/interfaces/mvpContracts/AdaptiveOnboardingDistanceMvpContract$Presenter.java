package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.mvpContracts;

import androidx.annotation.DrawableRes;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.IAdaptiveOnboardingPresenter;
import com.ixmevel.callevel.core.measurement.Distance;

/**
 * Presenter for the distance question. Input arrives as raw text and is validated here, not in the
 * view. The presenter also supplies the default value, the units and the digit cap.
 */
public interface AdaptiveOnboardingDistanceMvpContract$Presenter extends IAdaptiveOnboardingPresenter {
    /**
     * Called when the distance in the TextEdit is changed and needs to be validated.
     *
     * @param distance The distance value as typed in by the user.
     */
    void onDistanceChanged(CharSequence distance);

    /**
     * @return the resource id for the background image
     */
    @DrawableRes int getBackgroundImageResId();

    /**
     * @return the default distance.
     */
    int getDefaultDistance();

    /**
     * @return the distance units to use.
     */
    Distance.DistanceUnits getDistanceUnits();

    /**
     * @return the maximum allowed number of digits
     */
    int getDistanceMaxDigits();
}
