package com.ralrevio.connector.capabilities;

/**
 * SessionStateControl capability used for sending session state commands (start, stop, lap)
 * to a device.
 */
public interface SessionStateControl extends Capability {

    /**
     * This nested enum is implicitly public and static, like every interface member.
     */
    public enum SessionStateCommandType {
        START,
        STOP,
        LAP,
        ;
    }

}
