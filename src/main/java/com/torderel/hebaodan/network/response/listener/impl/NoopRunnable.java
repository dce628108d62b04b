package com.torderel.hebaodan.network.response.listener.impl;

/**
 * Does nothing when run; it only holds the listener that created it.
 */
class NoopRunnable implements Runnable {
    final MessageResponseListener listener;

    NoopRunnable(MessageResponseListener messageResponseListener) {
        this.listener = messageResponseListener;
    }

    @Override
    public void run() {

    }
}
