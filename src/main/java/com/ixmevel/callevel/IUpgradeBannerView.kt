/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.ixmevel.callevel

interface IUpgradeBannerView
