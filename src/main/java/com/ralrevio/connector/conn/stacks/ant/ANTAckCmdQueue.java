/*
 * Sends acknowledged ANT commands one at a time. queue adds a command under a key, and a newer
 * command for the same key replaces the one still waiting. checkSendNext hands the head command to
 * the subclass's sendAckCmd and holds it in ML.cmd while it is in flight. confirm clears it and
 * sends the next command, and retry puts it back at the head to be resent. All of this state lives
 * in ML and changes only under its lock.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.conn.stacks.ant.ANTChannelManagerDevice.ANTSendAcknowledgedDataResult;

import java.util.Arrays;

public abstract class ANTAckCmdQueue {

	private static final Logger L = new Logger("ANTAckCmdQueue");

	private static class AckCmd {
		public final Object key;
		public final byte[] data;

		private AckCmd(Object key, byte[] data) {
			this.key = key;
			this.data = data;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			final AckCmd ackCmd = (AckCmd) o;
			if (!key.equals(ackCmd.key)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}

		@Override
		public String toString() {
			return "AckCmd [" + key + " " + Arrays.toString(data) + "]";
		}
	}

	private static class MustLock {
		final Array<AckCmd> cmds = new Array<AckCmd>();
		AckCmd cmd;
	}

	private final MustLock ML = new MustLock();

	protected abstract ANTSendAcknowledgedDataResult sendAckCmd(byte[] data);

	private void checkSendNext() {
		synchronized (ML) {
			// A non-null cmd means a send is waiting for confirm or retry, so nothing else may be
			// sent yet.
			if (ML.cmd != null) {
				// Already sending cmd - ignore
			} else {
				ML.cmd = ML.cmds.popFirst();
				if (ML.cmd == null) {
					// nothing to do
				} else {
					final ANTSendAcknowledgedDataResult result = sendAckCmd(ML.cmd.data);
					final boolean didSend = result.success();
					L.ve(didSend, "checkSendNext", ML.cmd, result);
					// A failed send clears cmd so the next call pops the following command; the
					// failed command has already been popped, so it is dropped and not requeued.
					if (!didSend) {
						ML.cmd = null;
					}
				}
			}
		}
	}

	public void checkSendNextAckCmd() {
		checkSendNext();
	}

	public void confirm() {
		synchronized (ML) {
			L.v("confirm", ML.cmd);
			ML.cmd = null;
			checkSendNext();
		}
	}

	public boolean isQueued(Object key) {
		synchronized (ML) {
			if (ML.cmd != null && key.equals(ML.cmd.key)) {
				return true;
			} else {
				// AckCmd equality is by key only, so a data-less probe matches any queued cmd with this key
				return ML.cmds.contains(new AckCmd(key, null));
			}
		}
	}

	public void queue(Object key, byte[] data) {
		synchronized (ML) {
			final AckCmd ackCmd = new AckCmd(key, data);
			// Removing any entry with an equal key first keeps at most one waiting entry per key,
			// and the replacement goes to the tail. For example, cmds [A1, B] plus a queued A2
			// becomes [B] and then [B, A2].
			if (ML.cmds.remove(ackCmd)) {
				L.v("queue replace", ackCmd);
			} else {
				L.v("queue", ackCmd);
			}
			ML.cmds.add(ackCmd);
			checkSendNextAckCmd();
		}

	}

	public void retry() {
		synchronized (ML) {
			L.w("retry", ML.cmd);
			if (ML.cmd == null) {
				// Not waiting for cmd to complete
			} else {
				// Index 0 puts the retried command ahead of everything queued since it was first
				// sent.
				ML.cmds.add(0, ML.cmd);
				ML.cmd = null;
			}
			checkSendNext();
		}
	}

}
