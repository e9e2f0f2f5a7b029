package com.ixmevel.callevel.billing;

/**
 * The response codes of the Play in-app billing service (RESPONSE_CODE of its bundles and intents),
 * as the billing helper reads them; a value it does not know counts as an error.
 */
public enum BillingResponseCode {
    RESULT_OK(0),
    RESULT_USER_CANCELED(1),
    RESULT_BILLING_UNAVAILABLE(3),
    RESULT_ERROR(6);

    private final int value;

    BillingResponseCode(int value) {
        this.value = value;
    }

    public static BillingResponseCode responseCodeFromValue(int value) {
        for (BillingResponseCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return RESULT_ERROR;
    }
}
