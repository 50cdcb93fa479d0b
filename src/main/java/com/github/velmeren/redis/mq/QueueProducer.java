/*
 * Publishes messages by serializing a Delivery to JSON and pushing it with LPUSH onto the topic's
 * list, the end opposite the consumer's brpop, so messages come out in send order. Both send
 * overloads return the delivery header's xid so callers can track the message.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.JedisExecutor;
import com.github.velmeren.redis.JedisTemplate;
import com.github.velmeren.redis.mq.protocol.Delivery;
import com.github.velmeren.redis.support.JSONUtil;

import redis.clients.jedis.JedisCommands;

public class QueueProducer {

	private JedisExecutor jedisExecutor;

	public QueueProducer(final JedisExecutor jedisExecutor) {
		this.jedisExecutor = jedisExecutor;
	}
	public QueueProducer(final JedisTemplate jedisTemplate) {
		this.jedisExecutor = jedisTemplate.getJedisExecutor();
	}
	/**
	 * Wraps raw content in a new Delivery whose header, including xid, comes from the builder.
	 */
	public String send(final String topic,final String content) {
		Delivery.Builder builder = Delivery.newBuilder();
		builder.payload(content);
		return this.send(topic, builder.build());
	}
	public String send(final String topic,final Delivery delivery) {
		// A blank topic throws here, before any Redis call is made.
		String key=buildQueueName(topic);
		String value = JSONUtil.serialize(delivery);
		this.jedisExecutor.execute(new JedisExecutor.Callback<Boolean>() {
			public Boolean execute(JedisCommands jedis) {
				jedis.lpush(key, value);
				return Boolean.TRUE;
			}
		});
		return delivery.header.xid;
	}
	private static String buildQueueName(String topic) {
		return QueueNameBuilder.name(topic);
	}
	public JedisExecutor getJedisExecutor() {
		return jedisExecutor;
	}
}
