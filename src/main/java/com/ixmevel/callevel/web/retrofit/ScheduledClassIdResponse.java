/*
 * Carries the scheduled classes returned for a scheduled-class-id request.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.Collections;
import java.util.List;

public class ScheduledClassIdResponse extends WebServiceResponse {

    private List<ScheduledClass> scheduledClasses;

    /**
     * The no-argument form starts with an empty list, while the other constructor stores its
     * argument as given, including null.
     */
    public ScheduledClassIdResponse() {
        this.scheduledClasses = Collections.emptyList();
    }

    public ScheduledClassIdResponse(final List<ScheduledClass> scheduledClasses) {
        this.scheduledClasses = scheduledClasses;
    }

    public List<ScheduledClass> getScheduledClasses() {
        return scheduledClasses;
    }
}
