/*
 * Declares the go comp check; the AutoDisposable passed in holds any subscription it starts.
 */
package com.ixmevel.callevel.billing.go.service

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.core.util.AutoDisposable

interface OneAsicsGoCompService {
    fun checkGoComp(context: Context, intent: Intent?, autoDisposable: AutoDisposable)
}
