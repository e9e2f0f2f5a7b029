/*
 * Holds the id of the class being rated; it is set once at construction and read by the presenter
 * for every analytics event.
 */
package com.ixmevel.callevel.classes.rateDialog;

public class RateClassViewModel implements RateClassContract.ViewModel {

    String classId;

    public RateClassViewModel(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return this.classId;
    }
}
