/*
 * Response type with no fields, so it carries no data from the body.
 */
package com.ixmevel.callevel.web.retrofit;

public class SendFirstActivityAlertResponse {
}
