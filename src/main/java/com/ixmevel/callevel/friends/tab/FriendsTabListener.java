/*
 * Lets a child fragment ask its host to start onboarding.
 */
package com.ixmevel.callevel.friends.tab;

public interface FriendsTabListener {
    public void onStartOnboardingActivity();
}
