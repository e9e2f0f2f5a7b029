package com.ixmevel.callevel.task.type

import android.content.Context

import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.billing.go.service.OneAsicsGoCompProvider
import com.ixmevel.callevel.core.task.AppLaunchTask

import io.reactivex.Completable

/**
 * Asks the server whether the user's OneAsics account comes with a Go comp; the provider saves a
 * comp it reports, and the comp screen is shown from that setting later.
 */
class OneAsicsSyncAppLaunchTask(
    private val oneAsicsGoCompProvider: OneAsicsGoCompProvider
) : AppLaunchTask {

    private val tagLog = OneAsicsSyncAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    override val identifier: String
        get() = tagLog

    override fun run(): Completable = oneAsicsGoCompProvider.getOneAsicsGoComp().ignoreElement()

    companion object {
        @JvmStatic
        fun newInstance(applicationContext: Context): OneAsicsSyncAppLaunchTask =
            OneAsicsSyncAppLaunchTask(BillingApiFactory.getOneAsicsGoCompProvider(applicationContext))
    }
}
