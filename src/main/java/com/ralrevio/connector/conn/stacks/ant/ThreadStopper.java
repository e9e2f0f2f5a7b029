/*
 * Runnable that stops the discovery manager's thread; discoveryManager must be set before it runs.
 */
package com.ralrevio.connector.conn.stacks.ant;

class ThreadStopper implements Runnable {

    ANTDiscoveryManager2 discoveryManager;
    
    @Override
    public void run() {
        discoveryManager.mThread.stop();
    }
    
}
