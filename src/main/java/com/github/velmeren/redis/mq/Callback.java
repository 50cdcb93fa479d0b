/*
 * Contract a queue callback implements to handle one Delivery.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.mq.protocol.Delivery;

/**
 * callback template
 */
public interface Callback {

    void execute(Delivery delivery);

}
