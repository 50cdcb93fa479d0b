/*
 * Describes a message queue by topic, callback class name, consumer count and timeout. Equality
 * and hash use only the topic, so sets and map keys treat two Queue objects with the same topic as
 * one, whatever their other fields.
 */
package com.github.velmeren.redis.mq;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 队列
 */
public class Queue {


    public String topic;

    public Integer consumerCount;

    public String callback;

    /**
     * null or negative values are stored as 0.
     */
    public Integer timeout;

    /**
     * Leaves topic and callback null, with one consumer and timeout 0.
     */
    private Queue() {
        this(null, null);
    }

    public Queue(String topic, String callbackClassName) {
        // Defaults to one consumer.
        this(topic, callbackClassName, 1);
    }


    public Queue(String topic, String callbackClassName, Integer consumerCount) {
        // Defaults timeout to 0.
        this(topic, callbackClassName, consumerCount, 0);
    }

    public Queue(String topic, String callbackClassName, int consumerCount, Integer timeout) {
        this.topic = topic;
        this.callback = callbackClassName;
        this.consumerCount = consumerCount;
        // Example: a timeout of -5 or null stores 0, and 30 stores 30.
        this.timeout = timeout != null && timeout >= 0 ? timeout : 0;
    }

    /**
     * Must stay consistent with equals; changing topic while the object sits in a HashSet or
     * serves as a map key leaves it under its old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.topic).toHashCode();

    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        // isAssignableFrom accepts subclasses of Queue, and EqualsBuilder treats two null topics
        // as equal.
        if (o != null && Queue.class.isAssignableFrom(o.getClass())) {
            Queue pc = (Queue) o;
            equals = new EqualsBuilder().append(this.topic, pc.topic).isEquals();
        }
        return equals;
    }

    public String getTopic() {
        return this.topic;
    }

    public Integer getConsumerCount() {
        return this.consumerCount;
    }

    public String getCallback() {
        return this.callback;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public String toString() {
        return "Queue(topic=" + this.getTopic()
                + ", consumerCount=" + this.getConsumerCount()
                + ", callback=" + this.getCallback()
                + ", timeout=" + this.getTimeout() + ")";
    }

    public void setConsumerCount(Integer consumerCount) {
        this.consumerCount = consumerCount;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout != null && timeout >= 0 ? timeout : 0;
    }
}
