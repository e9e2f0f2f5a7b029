package com.ixmevel.callevel.ui.infoPage.quote

/**
 * Style of a quote component of an information page; a quote without one keeps the default look.
 * No page source names a style yet, so there are no constants.
 */
enum class QuoteStyle
