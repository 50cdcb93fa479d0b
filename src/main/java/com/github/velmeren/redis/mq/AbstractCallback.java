/*
 * Base for queue callbacks that name their topic and default to two consumers.
 */
package com.github.velmeren.redis.mq;

public abstract class AbstractCallback implements Callback {

    public abstract String topic();

    public int counsumerCount() {
        return 2;
    }

}
