package com.ralrevio.connector.conn.stacks.ant;

import com.dsi.ant.channel.AntCommandFailedException;

/**
 * Helpers shared by the ANT channel managers.
 */
public class ANTChannelManager {

    private ANTChannelManager() {
    }

    /**
     * A failed ANT command for the log: its failure reason and message.
     */
    public static String toHrString(AntCommandFailedException e) {
        return "AntCommandFailedException reason=" + e.getFailureReason() + " message=" + e.getMessage();
    }
}
