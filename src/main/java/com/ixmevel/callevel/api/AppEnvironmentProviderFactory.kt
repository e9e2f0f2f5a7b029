/*
 * Supplies the environment provider, which reads the server choice, the web host and the legal
 * page addresses from RKURLCreator.
 */
package com.ixmevel.callevel.api

import android.content.Context
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.Observable

/**
 * Gives the environment provider backed by [RKURLCreator]'s server choice.
 */
object AppEnvironmentProviderFactory {

    @JvmStatic
    fun create(context: Context): AppEnvironmentProvider = RKURLCreatorEnvironmentProvider()

    private class RKURLCreatorEnvironmentProvider : AppEnvironmentProvider {
        private val urlCreator = RKURLCreator()

        override val environment: RKEnvironment
            get() = urlCreator.environment

        override val webHost: String
            get() = RKURLCreator.getWebHost()

        override val environmentUpdates: Observable<RKEnvironment>
            get() = RKURLCreator.getEvents().map { environment }

        override fun getTermsOfServiceUrl(): String = RKURLCreator.getTermsOfServiceURI().toString()

        override fun getPrivacyPolicyUrl(): String = RKURLCreator.getPrivacyPolicyURI().toString()

        // Joins the parts by plain concatenation. A web host that ends in a slash, with user 42,
        // gives that host followed by user/42.
        override fun adminPageForUser(userId: Long): String = webHost + "user/" + userId
    }
}
