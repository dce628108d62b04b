package com.torderel.hebaodan.network.response.listener.impl;

/**
 * Does nothing when run.
 */
class NoopRunnable implements Runnable {

    @Override
    public void run() {

    }
}
