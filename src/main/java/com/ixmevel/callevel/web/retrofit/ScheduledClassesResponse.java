/*
 * Groups the training classes, scheduled classes and training plan types from one response into a
 * single object exposed through getters.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingClass;
import com.ixmevel.callevel.coaching.TrainingPlanType;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.List;

public class ScheduledClassesResponse extends WebServiceResponse {

    private List<TrainingClass> trainingClasses;
    private List<ScheduledClass> scheduledClasses;
    private List<TrainingPlanType> trainingPlanTypes;

    /**
     * The constructor sets only scheduled classes and plan types; trainingClasses keeps whatever
     * reflective deserialization assigns, and stays null for objects built through this
     * constructor.
     */
    public ScheduledClassesResponse(final List<ScheduledClass> scheduledClasses, final List<TrainingPlanType> trainingPlanTypes) {
        this.scheduledClasses = scheduledClasses;
        this.trainingPlanTypes = trainingPlanTypes;
    }

    public List<ScheduledClass> getScheduledClasses() {
        return scheduledClasses;
    }

    public List<TrainingClass> getTrainingClasses() {
        return trainingClasses;
    }

    public List<TrainingPlanType> getTrainingPlanTypes() {
        return trainingPlanTypes;
    }
}
