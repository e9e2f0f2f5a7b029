package com.ixmevel.callevel.runningGroups.ui.components;

/**
 * A leaderboard card of a running group: its title, subtitle and image, and the user's progress in
 * percent.
 */
public final class RunningGroupLeaderboardInfo {
    private final String title;
    private final String subtitle;
    private final String image;
    private final double progress;

    public RunningGroupLeaderboardInfo(String title, String subtitle, String image, double progress) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.progress = progress;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getImage() {
        return image;
    }

    public final double getProgress() {
        return progress;
    }
}
