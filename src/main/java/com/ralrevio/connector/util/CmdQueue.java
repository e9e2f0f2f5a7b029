package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Sends queued commands one at a time. A command is sent with {@link Cmd#sendReq()} and stays the
 * current command until a response with its client and id arrives ({@link #onCmdRsp}) or its
 * timeout passes; a failed or timed out command is sent again while it has attempts left.
 */
public class CmdQueue {

    public enum CmdSendResult {
        /** Sent: wait for the response. */
        SENT_OK,
        /** Not sent this time: try again while attempts remain. */
        SEND_FAIL,
        /** Not sent and never will be: the command fails at once. */
        SEND_FAIL_DONE
    }

    /**
     * One command. The client and id identify its response; a queued command with the same client
     * and key is replaced by a newer one; the tag groups commands for {@link #clearTag}.
     */
    public static abstract class Cmd {

        final Object client;
        final Object id;
        final Object key;
        final Object tag;
        final long timeoutMs;
        int attemptsLeft;

        public Cmd(Object client, Object id, Object key, Object tag, long timeoutMs, int attempts) {
            this.client = client;
            this.id = id;
            this.key = key;
            this.tag = tag;
            this.timeoutMs = timeoutMs;
            this.attemptsLeft = attempts;
        }

        public abstract CmdSendResult sendReq();

        protected void onCmdRspOk(Object rspObj) {
        }

        protected void onCmdFail() {
        }

        boolean matches(Object client, Object id) {
            return this.client.equals(client) && (this.id == null ? id == null : this.id.equals(id));
        }

        @Override
        public String toString() {
            return "Cmd [" + id + "]";
        }
    }

    private final Logger L;
    private final LinkedList<Cmd> mQueue = new LinkedList<>();
    private final Handler mHandler = Handler.main("CmdQueue");
    private Cmd mCmd;
    private boolean mStarted;

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            final Cmd cmd;
            synchronized (CmdQueue.this) {
                cmd = mCmd;
            }
            if (cmd != null) {
                L.w("timeout", cmd);
                onCmdDone(cmd, false, null);
            }
        }
    };

    public CmdQueue(String name) {
        L = new Logger("CmdQueue-" + name);
    }

    public void start() {
        synchronized (this) {
            mStarted = true;
        }
        sendNext();
    }

    /** Stops the queue: the queued and the current commands are dropped. */
    public void stop() {
        synchronized (this) {
            mStarted = false;
            mQueue.clear();
            mCmd = null;
        }
        mHandler.removeCallbacks(mTimeout);
    }

    /** The command waiting for its response, or null. */
    public synchronized Cmd getCmd() {
        return mCmd;
    }

    /** Queues the command at the end (in sequence) or ahead of the queued ones. */
    public void add(boolean inSequence, Cmd cmd) {
        synchronized (this) {
            if (cmd.key != null) {
                for (Iterator<Cmd> it = mQueue.iterator(); it.hasNext();) {
                    Cmd queued = it.next();
                    if (queued.client.equals(cmd.client) && cmd.key.equals(queued.key)) {
                        it.remove();
                    }
                }
            }
            if (inSequence) {
                mQueue.addLast(cmd);
            } else {
                mQueue.addFirst(cmd);
            }
        }
        sendNext();
    }

    public void onCmdRsp(Object client, Object id, boolean success) {
        onCmdRsp(client, id, success, null);
    }

    /** The response to the current command, when client and id are its own. */
    public void onCmdRsp(Object client, Object id, boolean success, Object rspObj) {
        final Cmd cmd;
        synchronized (this) {
            cmd = mCmd;
        }
        if (cmd == null || !cmd.matches(client, id)) {
            L.w("onCmdRsp unexpected", id, cmd);
            return;
        }
        onCmdDone(cmd, success, rspObj);
    }

    /** Removes the queued commands of this client with this tag; returns how many. */
    public synchronized int clearTag(Object client, Object tag) {
        int count = 0;
        for (Iterator<Cmd> it = mQueue.iterator(); it.hasNext();) {
            Cmd cmd = it.next();
            if (cmd.client.equals(client) && tag != null && tag.equals(cmd.tag)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    public synchronized boolean containsTag(Object client, Object tag) {
        for (Cmd cmd : mQueue) {
            if (cmd.client.equals(client) && tag != null && tag.equals(cmd.tag)) {
                return true;
            }
        }
        return mCmd != null && mCmd.client.equals(client) && tag != null && tag.equals(mCmd.tag);
    }

    /** Removes every command of this client, the current one too; returns how many. */
    public int clearClient(Object client) {
        int count = 0;
        boolean current = false;
        synchronized (this) {
            for (Iterator<Cmd> it = mQueue.iterator(); it.hasNext();) {
                if (it.next().client.equals(client)) {
                    it.remove();
                    count++;
                }
            }
            if (mCmd != null && mCmd.client.equals(client)) {
                mCmd = null;
                current = true;
                count++;
            }
        }
        if (current) {
            mHandler.removeCallbacks(mTimeout);
            sendNext();
        }
        return count;
    }

    private void onCmdDone(Cmd cmd, boolean success, Object rspObj) {
        mHandler.removeCallbacks(mTimeout);
        synchronized (this) {
            if (mCmd != cmd) {
                return;
            }
            mCmd = null;
            if (!success && cmd.attemptsLeft > 0) {
                // sent again ahead of the others
                mQueue.addFirst(cmd);
                cmd = null;
            }
        }
        if (cmd != null) {
            if (success) {
                cmd.onCmdRspOk(rspObj);
            } else {
                cmd.onCmdFail();
            }
        }
        sendNext();
    }

    private void sendNext() {
        while (true) {
            final Cmd cmd;
            synchronized (this) {
                if (!mStarted || mCmd != null || mQueue.isEmpty()) {
                    return;
                }
                cmd = mQueue.removeFirst();
                cmd.attemptsLeft--;
                mCmd = cmd;
            }
            CmdSendResult result = cmd.sendReq();
            synchronized (this) {
                if (mCmd != cmd) {
                    // answered or cleared while sending
                    continue;
                }
                if (result == CmdSendResult.SENT_OK) {
                    mHandler.postDelayed(mTimeout, cmd.timeoutMs);
                    return;
                }
                mCmd = null;
                if (result == CmdSendResult.SEND_FAIL && cmd.attemptsLeft > 0) {
                    mQueue.addFirst(cmd);
                    continue;
                }
            }
            L.e("sendReq failed", cmd, result);
            cmd.onCmdFail();
        }
    }
}
