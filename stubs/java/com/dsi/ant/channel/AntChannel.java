package com.dsi.ant.channel;

import android.os.RemoteException;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.fromant.AntVersionMessage;
import com.dsi.ant.message.fromant.ChannelStatusMessage;

/**
 * Stand-in for the ANT radio library's channel (the library is not served). No radio is here, so
 * no channel is ever handed out; each call fails as a channel without a radio does.
 */
public class AntChannel {

    private AntChannel() {
    }

    public ChannelStatusMessage requestChannelStatus() throws RemoteException, AntCommandFailedException {
        throw new AntCommandFailedException(AntCommandFailureReason.IO_ERROR);
    }

    public BurstState getBurstState() throws RemoteException {
        throw new RemoteException("no ANT radio");
    }

    public void setChannelId(ChannelId channelId) throws RemoteException, AntCommandFailedException {
        throw new AntCommandFailedException(AntCommandFailureReason.IO_ERROR);
    }

    public void open() throws RemoteException, AntCommandFailedException {
        throw new AntCommandFailedException(AntCommandFailureReason.IO_ERROR);
    }

    public void release() {
    }

    public AntVersionMessage requestAntVersion() throws RemoteException, AntCommandFailedException {
        throw new AntCommandFailedException(AntCommandFailureReason.IO_ERROR);
    }

    public void setBroadcastData(byte[] data) throws RemoteException {
        throw new RemoteException("no ANT radio");
    }

    public void startSendAcknowledgedData(byte[] data) throws RemoteException, AntCommandFailedException {
        throw new AntCommandFailedException(AntCommandFailureReason.IO_ERROR);
    }
}
