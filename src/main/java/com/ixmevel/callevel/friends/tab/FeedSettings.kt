/*
 * Abstracts one read-write Boolean flag so implementations choose its storage.
 */
package com.ixmevel.callevel.friends.tab

interface FeedSettings {
    var showNewFollowsFeatureBanner: Boolean
}
