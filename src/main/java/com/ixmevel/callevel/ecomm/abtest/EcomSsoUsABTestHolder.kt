/*
 * Lazily builds one shared four-variant remote test and reads the user's assigned variant to
 * decide whether ecommerce is visible and whether SSO is used. getTest must run first: until it
 * does, both queries find no test and return their defaults, which are ecommerce shown and SSO
 * off.
 */
package com.ixmevel.callevel.ecomm.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.MultiVariantTest
import com.ixmevel.callevel.abtest.TestVariant
import io.reactivex.Maybe
import io.reactivex.Single

object EcomSsoUsABTestHolder : EcomSsoUsABTest {

    /**
     * Set only by getTest; the two queries read it but never create it.
     */
    private var test: MultiVariantTest? = null

    private fun createTest(context: Context): MultiVariantTest =
        MultiVariantTest.create(
            MultiVariantTest.ConfigParams(
                experiment = "Asics SSO US Android",
                remoteValueKey = "asicsSsoUsAndroid",
                variants = listOf(
                    TestVariant("ecom_hidden_no_sso"),
                    TestVariant("ecom_hidden_sso"),
                    TestVariant("ecom_visible_no_sso"),
                    TestVariant("ecom_visible_sso")
                ),
                requiredUserProperties = listOf("account_country")
            ),
            context
        ) ?: throw IllegalStateException("Could not create ABTest")

    /**
     * Emits the stored test if one exists, otherwise completes empty, so callers can fall back
     * without needing a Context.
     */
    private fun getTestMaybe(): Maybe<MultiVariantTest> =
        Maybe.create { emitter ->
            test?.let {
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }

    /**
     * If the factory returns null, IllegalStateException is thrown and test stays unset, so a
     * later call tries again.
     */
    override fun getTest(context: Context): MultiVariantTest =
        test ?: createTest(context).also { test = it }

    /**
     * Only a VariantGroup assignment counts, and any other case yields true. Exposure is logged
     * only when a variant is found; for example, ecom_hidden_sso gives false.
     */
    override fun shouldShowEcom(): Single<Boolean> =
        getTestMaybe()
            .flatMap { it.assignmentGroupInfo.toMaybe() }
            .ofType(MultiVariantTest.AssignmentGroupInfo.VariantGroup::class.java)
            .doOnSuccess { test?.logExposure() }
            .map { it.variant.expectedRemoteValue == "ecom_visible_no_sso" || it.variant.expectedRemoteValue == "ecom_visible_sso" }
            .switchIfEmpty(Single.just(true))

    /**
     * Follows the same path as shouldShowEcom but logs no exposure and defaults to false;
     * ecom_visible_sso gives true, ecom_visible_no_sso gives false.
     */
    fun shouldUseSso(): Single<Boolean> =
        getTestMaybe()
            .flatMap { it.assignmentGroupInfo.toMaybe() }
            .ofType(MultiVariantTest.AssignmentGroupInfo.VariantGroup::class.java)
            .map { it.variant.expectedRemoteValue == "ecom_hidden_sso" || it.variant.expectedRemoteValue == "ecom_visible_sso" }
            .switchIfEmpty(Single.just(false))
}
