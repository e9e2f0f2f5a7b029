package com.ixmevel.callevel.billing.go

/**
 * The Go trial state that the billing module keeps for the app. Callers reach it through
 * BillingModule.goTrialManager; no member is read yet.
 */
interface GoTrialManagerInterface
