/*
 * Concrete alert group holding plain Alert instances, starting with no list.
 */
package com.ixmevel.callevel.alerts;

public class FitnessAlertGroup extends AlertGroup<Alert> {

    public FitnessAlertGroup() {
        super();
    }
}
