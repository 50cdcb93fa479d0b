/*
 * Ensures the subclass hooks run only on a real state change. Synchronized start and stop run one
 * at a time, and the volatile flag lets isRunning read without locking.
 */
package com.github.velmeren.redis.support;

/**
 * 生命周期: start / stop / isRunning
 */
public abstract class AbstractLifeCycle {

    private volatile boolean running = false;

    public synchronized void start() {
        if (running) {
            return;
        }
        doStart();
        running = true;
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }
        // The flag is cleared before doStop, so a throwing doStop still leaves the object stopped.
        // A throwing doStart also leaves it stopped.
        running = false;
        doStop();
    }

    public boolean isRunning() {
        return running;
    }

    protected void doStart() {
    }

    protected void doStop() {
    }
}
