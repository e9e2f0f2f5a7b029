/*
 * Sealed base, so a when over success and failure is exhaustive.
 */
package com.telvedex.id.thirdpartyauth.facebook

internal sealed class ProfileInfoResult
