package com.b.json.cache;

/**
 * Settings of the queue a request is sent through: how many requests it holds, the timeout in
 * seconds, and whether it logs for debugging.
 */
public class RequestQueue {
    final int capacity;
    final int timeoutSeconds;
    final boolean debug;

    public RequestQueue(int capacity, int timeoutSeconds, boolean debug) {
        this.capacity = capacity;
        this.timeoutSeconds = timeoutSeconds;
        this.debug = debug;
    }
}
