package com.ralrevio.connector.conn.devices.btle;

import com.ralrevio.connector.util.CmdQueue;

/**
 * The one queue of GATT operations shared by every BTLE device: Android runs one GATT operation at
 * a time. P1 commands (notification set-up, RSSI) go ahead of the queued ones, P2 commands (reads)
 * after them.
 */
final class BTLECmdQueue {

    private static final CmdQueue QUEUE = new CmdQueue("BTLE");

    static {
        QUEUE.start();
    }

    private BTLECmdQueue() {
    }

    static void addP1(CmdQueue.Cmd cmd) {
        QUEUE.add(false, cmd);
    }

    static void addP2(CmdQueue.Cmd cmd) {
        QUEUE.add(true, cmd);
    }

    static void add(boolean sequenced, CmdQueue.Cmd cmd) {
        QUEUE.add(sequenced, cmd);
    }

    static int clearTag(Object client, Object tag) {
        return QUEUE.clearTag(client, tag);
    }

    static boolean containsTag(Object client, Object tag) {
        return QUEUE.containsTag(client, tag);
    }

    static int clearClient(Object client) {
        return QUEUE.clearClient(client);
    }

    static void onCmdRsp(Object client, Object id, boolean success) {
        QUEUE.onCmdRsp(client, id, success);
    }

    static void onCmdRsp(Object client, Object id, boolean success, Object rspObj) {
        QUEUE.onCmdRsp(client, id, success, rspObj);
    }
}
