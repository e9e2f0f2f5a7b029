/*
 * Decodes the body of a companion configuration packet into a BoltCfg.BCompCfg code, a typed value
 * and an optional update time. decodeReqRspV1 reads the code byte, then picks a reader for the
 * rest of the body by that code. The readers cover fixed-width numbers, booleans, raw bytes, and
 * strings that BCfgPacketUtils turns into dates, a locale or a time zone. Only POWER_FTP and
 * USER_PROFILE can also carry an update time. A code-only body gives a packet with null value and
 * time, while an unknown code, a null value or any exception gives null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

/**
 * BCompCfgPacket
 */
public class BCompCfgPacket extends BCfgPacket {

    private static final Logger L = new Logger("BCompCfgPacket");

    private final BoltCfg.BCompCfg mBCompCfg;

    private final Object mValue;

    /**
     * Non-null only for POWER_FTP or USER_PROFILE when bytes follow the value. Every other path
     * leaves it null.
     */
    private final TimeInstant mUpdateTime;

    private BCompCfgPacket(BoltCfg.BCompCfg bCompCfg, Object value, TimeInstant mUpdateTime) {
        super(Packet.Type.BCompCfgPacketV1);
        this.mBCompCfg = bCompCfg;
        this.mValue = value;
        this.mUpdateTime = mUpdateTime;
    }

    /**
     * <pre>
     * packet op_code = COMP_CFG_V1
     * 
     * unit8 comp_cfg_code                  BCompCfg code
     * n * unit8 optional data/value        optional data/value - may vary in length for different cfg_codes
     * </pre>
     */
    @SuppressWarnings("unchecked")
    public static BCompCfgPacket decodeReqRspV1(Decoder decoder) {
        try {
            final int rawCode = decoder.uint8();

            final BoltCfg.BCompCfg bCompCfg = BoltCfg.BCompCfg.fromCode(rawCode);

            // A byte that maps to no BCompCfg is logged, and no value bytes are read.
            if (bCompCfg == null) {
                L.e("decodeReqRsp failed to decode", rawCode);
                return null;
            }

            // A code-only body still yields a packet, with both value and update time null. A
            // later decode failure yields no packet.
            if (decoder.remaining() <= 0) {
                // Handle no value
                return new BCompCfgPacket(bCompCfg, null, null);
            }

            final Object     value;
            // Assigned on every branch because it is final, though only two cases ever set it to
            // non-null.
            final TimeInstant updateTime; // optional

            switch (bCompCfg) {
                case BOLT_TIME:
                    // BCfgPacketUtils parses the length-prefixed string. If parsing yields null,
                    // the check at the end rejects the packet.
                    value = BCfgPacketUtils.decodeTime_yyyyMMddHHmmss(decoder.stringWithLen());
                    updateTime = null;
                    break;

                case DOB:
                    value = BCfgPacketUtils.decodeTime_yyyyMMdd(decoder.stringWithLen());
                    updateTime = null;
                    break;

                case TIME_FMT:
                    value = decoder.stringWithLen();
                    updateTime = null;
                    break;

                case LOCALE:
                    value = BCfgPacketUtils.decodeLocale(decoder.stringWithLen());
                    updateTime = null;
                    break;

                case LIFESTYLE:
                case LOG_LEVEL:
                case HEIGHT_CM:
                case HR_MAX:
                case HR_RESTING:
                case HR_ZONE_1_CEIL:
                case HR_ZONE_2_CEIL:
                case HR_ZONE_3_CEIL:
                case HR_ZONE_4_CEIL:
                case HR_BURN_RATE:
                case HR_BURST_RATE:
                case PHONE_BATTERY:
                case PWR_ZONE_COUNT:
                case FIRST_DAY_OF_WEEK:
                    value = decoder.uint8();
                    updateTime = null;
                    break;

                case MALE:
                case METRIC_SPEED_DISTANCE:
                case METRIC_ELEVATION:
                case METRIC_TEMPERATURE:
                case METRIC_WEIGHT:
                    value = decoder.bool();
                    updateTime = null;
                    break;

                case WEIGHT_HG:
                case PWR_ZONE_1_CEIL:
                case PWR_ZONE_2_CEIL:
                case PWR_ZONE_3_CEIL:
                case PWR_ZONE_4_CEIL:
                case PWR_ZONE_5_CEIL:
                case PWR_ZONE_6_CEIL:
                case PWR_ZONE_7_CEIL:
                case TARGET_DAILY_CALORIES:
                case TARGET_WEEKLY_CALORIES:
                case TARGET_WEEKLY_ACTIVE_TIME:
                    value = decoder.uint16();
                    updateTime = null;
                    break;

                case TARGET_DAILY_DISTANCE:
                case TARGET_DAILY_STEPS:
                case TARGET_WEEKLY_DISTANCE:
                case TARGET_WEEKLY_STEPS:
                    value = decoder.uint32();
                    updateTime = null;
                    break;

                case POWER_FTP: {
                    // Reads a two-byte FTP, then reads a 32-bit seconds instant only if bytes
                    // remain. For example, code byte, two FTP bytes and four more give both value
                    // and updateTime. Code byte plus two bytes gives updateTime null.
                    final Integer ftp = decoder.uint16();
                    if (decoder.remaining() <= 0) {
                        value = ftp;
                        updateTime = null;
                    } else {
                        value = ftp;
                        updateTime = decoder.timeInstantSec32();
                    }
                    break;
                }

                case USER_PROFILE: {
                    // Same optional trailing instant as POWER_FTP, but the profile itself is a
                    // single byte.
                    final Integer userProfile = decoder.uint8();
                    if (decoder.remaining() <= 0) {
                        value = userProfile;
                        updateTime = null;
                    } else {
                        value = userProfile;
                        updateTime = decoder.timeInstantSec32();
                    }
                    break;
                }

                case SPD_ZONE_1_CEIL:
                case SPD_ZONE_2_CEIL:
                case SPD_ZONE_3_CEIL:
                case SPD_ZONE_4_CEIL:
                    value = decoder.float4();
                    updateTime = null;
                    break;

                case AUTO_UPLOAD_MASK:
                    // Takes the whole remainder, so this must be the last field.
                    value = decoder.bytes(decoder.remaining());
                    updateTime = null;
                    break;

                case BOLT_TIME_ZONE:
                    // The wire carries a two-byte index rather than a zone name. getTimeZone turns
                    // it into the value, and a null result rejects the packet.
                    int index = decoder.uint16();
                    value = BCfgPacketUtils.getTimeZone(index);
                    updateTime = null;
                    break;

                case BOLT_TIME_INFO:
                    // Hands over the decoder itself, so BCfgPacketUtils reads as many bytes as the
                    // structure needs.
                    value = BCfgPacketUtils.decodeBBoltTimeInfo(decoder);
                    updateTime = null;
                    break;
                    
                // A code with no case here leaves value null, and the packet is rejected below.
                default:
                    value = null;
                    updateTime = null;
                    break;
            }

            // Past the early return, a null value always means decoding failed.
            if (value != null) {
                return new BCompCfgPacket(bCompCfg, value, updateTime);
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

    public BoltCfg.BCompCfg getCfgType() {
        return mBCompCfg;
    }

    public TimeInstant getUpdateTime() {
        return mUpdateTime;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "BCompCfgPacket [" + mBCompCfg + " " + mValue + " " + mUpdateTime + "]";
    }
}
