/*
 * Maps each studio landing page to its web URL.
 */
package com.ixmevel.callevel.util

enum class AsicsStudioLandingPage(private val extension: String, private val defaultIndex: Int?) {
    Home("", null),
    Categories("category/", 0)
    ;

    /**
     * Categories: null index gives "category/0", 3 gives "category/3"; Home ignores index.
     */
    fun linkTo(index: Int?): String =
        "https://studio.example/$extension${defaultIndex?.let { index ?: it } ?: ""}"
}
