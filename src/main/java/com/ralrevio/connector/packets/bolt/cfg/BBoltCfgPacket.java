/*
 * Decodes the body of a Bolt configuration packet, which follows the op code byte, into a config
 * code and a typed value. decodeReqRspV1 reads one code byte and maps it to a BoltCfg.BBoltCfg
 * constant. That constant then picks the reader for the remaining bytes, and the pair is stored in
 * an immutable packet with getters. A body holding only the code byte yields a packet with a null
 * value. An unknown code, an unreadable value or any exception yields null instead of a packet.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

import java.util.ArrayList;

/**
 * BBoltCfgPacket
 */
public class BBoltCfgPacket extends BCfgPacket {

    private static final Logger L = new Logger("BBoltCfgPacket");

    private final BoltCfg.BBoltCfg cfgType;

    /**
     * Its runtime type depends on cfgType: String, a boxed boolean or integer, byte array,
     * BFirstRunState, a list of Integer, or whatever the decoder's float and time readers return.
     * It is null only when the body carried no value bytes.
     */
    private final Object value;

    /**
     * Private, so instances come only from decodeReqRspV1.
     */
    private BBoltCfgPacket(BoltCfg.BBoltCfg cfgType, Object value) {
        super(Packet.Type.BBoltCfgPacketV1);
        this.cfgType = cfgType;
        this.value = value;
    }

    /**
     * <pre>
     * packet op_code = BOLT_CFG_V1
     * 
     * unit8 bolt_cfg_code                  BBoltCfg code
     * n * unit8 optional data/value        optional data/value - may vary in length for different cfg_codes
     * </pre>
     */
    @SuppressWarnings("unchecked")
    public static BBoltCfgPacket decodeReqRspV1(Decoder decoder) {
        try {
            // This is the first byte after the op code, and it selects which setting the rest of
            // the body describes.
            final int rawCode = decoder.uint8();

            final BoltCfg.BBoltCfg bBoltCfg = BoltCfg.BBoltCfg.fromCode(rawCode);

            // An unmapped code byte is logged and rejected, so the value bytes are never read.
            if (bBoltCfg == null) {
                L.e("decodeReqRsp failed to decode boltCfgCode", rawCode);
                return null;
            }

            // A code-only body is accepted and produces a packet with a null value. This differs
            // from the failure check at the end, where a null value returns no packet at all.
            if (decoder.remaining() <= 0) {
                // Handle no value
                return new BBoltCfgPacket(bBoltCfg, null);
            }

            final Object value;

            // The width and format of the value come only from the config code, since no type byte
            // is read. Putting a code in the wrong group misreads every byte after it.
            switch (bBoltCfg) {
                // decode string with len
                case BOLTAPP_VERSION:
                case PROFILE_NAME:
                    value = decoder.stringWithLen();
                    break;

                // decode boolean
                case SEGMENTS_ENABLED:
                case SEGMENTS_AUTO_PAGE_CHANGE:
                case SEGMENTS_NOTIF_ON_OTHER_PAGES:
                case SEGMENTS_LEDS:
                case SEGMENTS_MUTED:
                case KICKR_MODE_OVERRIDE_ALLOWED:
                case AUTO_UPLOAD_ENABLED:
                case TOP_LED_NOTIF:
                case TOP_LED_WORKOUT:
                case TOP_LED_NAV:
                case BUZZ_NOTIF:
                case BUZZ_WORKOUT:
                case BUZZ_NAV:
                case BUZZ_MARIO:
                case FOLLOW_WITH_HEADING:
                case ALERT_PHONE:
                case ALERT_MSG:
                case ALERT_EMAIL:
                case MUTE:
                case AUTO_UPDATE:
                case INCLUDE_ZERO_IN_AVG_CADENCE:
                case INCLUDE_ZERO_IN_AVG_POWER:
                case PLANS_NOTIF_ON_OTHER_PAGES:
                case PLANS_BUZZER:
                case PLANS_LEDS:
                case PLAN_AUTO_LAP_ON_INTERVAL:
                case SEGMENTS_DURING_PLAN:
                case ENABLE_OPTICAL_HR:
                    value = decoder.bool();
                    break;

                // decode uint8     
                case AUTO_LAP_CFG:
                case UPGRADE_DOWNLOAD_PERCENT:
                case BOLT_BATTERY:
                case BACKLIGHT_DURATION_SEC:
                case ZOOM_MIN_LEVEL:
                case WIFI_NW_COUNT:
                case USER_OUTDOOR_MODE:
                case AUTO_SHUTDOWN_DURATION:
                case LED_MODE:
                case LED_MODE_OVERRIDE:
                case THEME_COLOR:
                case BACKLIGHT:
                case UPGRADE_STATE:
                case GPS_OVERRIDE:
                case APP_PROFILE:
                case RUNNING_MODE:
                    value = decoder.uint8();
                    break;

                // decode uint16
                case AUTO_LAP_DIST:
                case AUTO_LAP_TIME:
                case WORKOUT_TYPE:
                case PROFILE_ID:
                case PROFILE_ID_NEXT:
                case POOL_LENGTH_CM:
                case RACE_LENGTH:
                case TRACK_LENGTH:
                    value = decoder.uint16();
                    break;

                // decode float
                case AUTO_PAUSE_SPEED:
                case LAST_LOCATION_LAT:
                case LAST_LOCATION_LON:
                    value = decoder.float4();
                    break;

                // decode time period in sec from 24 bits
                case DND_INTERVAL:
                    value = decoder.timePeriodSec24();
                    break;

                // decode time instant in sec from 32 bits
                case DND_END_TIME:
                case LAST_INTERACTION_TIME_SEC:
                    value = decoder.timeInstantSec32();
                    break;

                case FIRST_RUN_STATE:
                    // If fromCode finds no state for this byte and returns null, the null check
                    // below rejects the whole packet.
                    final BoltCfg.BFirstRunState firstRunState = BoltCfg.BFirstRunState.fromCode(decoder.uint8());
                    value = firstRunState;
                    break;

                case PAGE_DEFN:
                case DISPLAY_CFG:
                case WATCHFACE_CFG:
                case LOG_MASK:
                    // These codes consume everything left in the body as raw bytes, so they must
                    // be the last field.
                    value = decoder.bytes(decoder.remaining());
                    break;

                case PROFILE_IDS:
                    // Copies the decoded list into a new ArrayList, so the packet holds a list of
                    // its own.
                    value = new ArrayList<Integer>(decoder.uint16_listWithLen());
                    break;

                // A code with no case here leaves value null, and the packet is rejected below.
                default:
                    value = null;
                    break;
            }

            // Past the early return, a null value always means decoding failed.
            if (value != null) {
                return new BBoltCfgPacket(bBoltCfg, value);
            } else {
                L.e("decodeReqRsp failed to decode value");
                return null;
            }
        } catch (Exception e) {
            L.e("decodeReqRsp Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    public BoltCfg.BBoltCfg getCfgType() {
        return cfgType;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BBoltCfgPacket [" + cfgType + " " + value + "]";
    }

}
