/*
 * Carries an upgrade action code, and Rsp adds a success flag read from the device. decodeRsp
 * reads one action byte and one boolean with no exception handling, so decoder errors reach the
 * caller instead of becoming null. Req is built with action 0.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public abstract class BUpgradeActionPacket extends BCfgPacket {
    private static final Logger L = new Logger("BUpgradeActionPacket");

    public static class Req extends BUpgradeActionPacket{
        protected Req () {
            super(0);
        }

        @Override
        public String toString() {
            return "BUpgradeActionPacket.Req [" +
                    "upgradeAction=" + getUpgradeAction() +
                    "]";
        }
    }

    public static class Rsp extends BUpgradeActionPacket {
        private final boolean success;
        public boolean isSuccess() {
            return success;
        }

        private Rsp(int actionCode, boolean success) {
        	super(actionCode);
			this.success = success;
        }

        @Override
        public String toString() {
            return "BUpgradeActionPacket.Rsp [" +
                    "upgradeAction=" + getUpgradeAction() +
                    ", success=" + success +
                    ']';
        }
    }

	private final int upgradeAction;
    /**
     * Private, so only the nested Req and Rsp can create instances. The action stays a raw int and
     * is not mapped to named actions.
     */
    private BUpgradeActionPacket(int actionCode) {
        super(Packet.Type.BUpgradeActionPacket);
        this.upgradeAction = actionCode;
    }

    public int getUpgradeAction () {
		return upgradeAction;
	}

    public static Rsp decodeRsp(Decoder payload) {
		// Wire layout is an action byte followed by a boolean; for example, a first byte of 2
		// gives upgradeAction 2.
		final int upgradeAction = payload.uint8();
		final boolean success = payload.bool();

		return new BUpgradeActionPacket.Rsp(upgradeAction, success);
    }
}
