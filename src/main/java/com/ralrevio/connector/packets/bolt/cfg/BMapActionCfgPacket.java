/*
 * Decodes map tile-pack action responses: one action byte, a four-byte tile pack id, then a result
 * whose shape depends on the action. Req and Rsp both extend the outer class, which holds the
 * action and the id. Req is built with a null action and id 0, so its toString shows those
 * defaults. decodeRsp logs and returns null when the action code is unknown or the decoder throws.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

public class BMapActionCfgPacket extends BCfgPacket {

    private static final Logger L = new Logger("BMapActionCfgPacket");

    public static class Req extends BMapActionCfgPacket {
        protected Req() {
            super(null, 0);
        }

        @Override
        public String toString() {
            return "BMapActionCfgPacket.Req [" + getAction() + " " + getTilePackId() + "]";
        }
    }

    public static class Rsp extends BMapActionCfgPacket {
        /**
         * Typed as Object because decodeRsp stores either an Integer version or a Boolean flag,
         * depending on the action.
         */
        private final Object mResult;

        private Rsp(BoltCfg.BMapAction action, long tilePackId, Object result) {
            super(action, tilePackId);
            this.mResult = result;
        }

        public Object result() {
            return mResult;
        }

        @Override
        public String toString() {
            return "BMapActionCfgPacket.Rsp [" + getAction() + " " + getTilePackId() + " " + mResult + "]";
        }
    }

    public static Rsp decodeRsp(Decoder payload) {
        try {
            // The action code is resolved before reading further, so an unknown code stops
            // decoding before the tile pack id is read.
            final int actionCode = payload.uint8();
            final BoltCfg.BMapAction action = BoltCfg.BMapAction.fromCode(actionCode);
            if (action == null) {
                L.e("decodeRsp failed to decode BMapAction", actionCode);
                return null;
            }

            final long tilePackId = payload.uint32();

            // Stays null for any action not listed in the switch below, so callers of result()
            // must handle null as well as Integer and Boolean.
            Object result = null;

            switch (action) {
                // For example, MAP_PACK_VERSION followed by a two-byte value of 3 yields an
                // Integer result of 3. The status-style actions listed next yield a Boolean
                // instead.
                case MAP_PACK_VERSION:
                    result = payload.uint16();
                    break;
                case GET_ALL_STATUSES:
                case FINISHED_GET_ALL_STATUSES:
                case DOWNLOAD:
                case CANCEL_DOWNLOAD:
                case DELETE:
                case STATUS:
                    result = payload.bool();
                    break;
            }

            return new Rsp(action, tilePackId, result);

        } catch (Exception e) {
            L.e("decodeRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    private final BoltCfg.BMapAction mAction;

    private long mTileId;

    protected BMapActionCfgPacket(BoltCfg.BMapAction action, long tilePackId) {
        super(Packet.Type.BMapActionCfgPacket);
        mAction = action;
        mTileId = tilePackId;
    }

    public BoltCfg.BMapAction getAction() {
        return mAction;
    }

    public long getTilePackId() {
        return mTileId;
    }
}
