/*
 * Declares what a challenge list screen offers its caller: launching activities with or without a
 * request code, setting transition animations, refreshing after a create or join, recording
 * analytics and loading challenge lists.
 */
package com.ixmevel.callevel.challenges.mvp;

import android.content.Intent;

import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKChallengeCreationStub;
import com.ixmevel.callevel.ui.base.IBaseFragmentView;

import java.util.List;

public interface IChallengeListView extends IBaseFragmentView {
    void startNextActivity(Intent intent);

    void startNextActivityForResult(Intent intent, int requestCode);

    void overrideTransition(int inAnim, int outAnim);

    void refreshUpdate(boolean isCreateOrJoinSuccessful);

    void addAnalytics(String event, String button);

    /**
     * Takes active, past and invitation challenges as separate lists, with creation stubs as their
     * own element type.
     */
    void setOrUpdateAdapter(List<RKBaseChallenge> activeChallenges, List<RKBaseChallenge> pastChallenges, List<RKChallengeCreationStub> stubChallenges, List<RKBaseChallenge> inviteChallenges);
}
