/*
 * Lets a wizard page pass its entered number, text or list upward.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.wizard;

import java.util.List;

public interface GenericNextClickedCallback {
    void onNextClicked(double input);
    void onNextClicked(String input);
    void onNextClicked(List<String> activityList);
}
