/*
 * Collects alerts of one Alert subtype in a list that is created lazily by addAlert.
 */
package com.ixmevel.callevel.alerts;

import java.util.ArrayList;
import java.util.List;

public abstract class AlertGroup <A extends Alert> {

    /**
     * Stays null until the first addAlert call, so subclasses must handle null.
     */
    protected List<A> alerts;

    public void addAlert(A alert) {
        if (alerts == null) {
            alerts = new ArrayList<>();
        }
        alerts.add(alert);
    }

}
