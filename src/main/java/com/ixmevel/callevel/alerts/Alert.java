/*
 * Base alert type that AlertGroup subclasses are parameterized with and collect.
 */
package com.ixmevel.callevel.alerts;

public class Alert {

    public void setAlert(final String alerrt){

    }

}
