/*
 * Snapshots each queue's Redis list length into one hash keyed by list name and records when each
 * field was refreshed in a sorted set; get returns the whole hash. setJedisExecutor must be called
 * before refresh or get.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.JedisExecutor;

import java.util.Collection;
import java.util.Map;

import redis.clients.jedis.JedisCommands;
import redis.clients.jedis.PipelineBase;

public class QueueLengthMonitor {
	public static final String QUEUE_LENGTH_KEY = "h::_$$_queue_$$_length_";
	public static final String REFRESHED_QUEUE_LENGTH_KEY = "z::_$$_queue_$$_length_$$_timestamp";
	private JedisExecutor jedisExecutor;
	/**
	 * A null or empty collection is a no-op; otherwise each queue gets one LLEN then one pipelined
	 * write, storing e.g. field "l::_queue_order" with value "42".
	 */
	void refresh(Collection<Queue> queues) {
		if (queues == null || queues.size() == 0) {
			return;
		}
		for (Queue queue : queues) {
			String queueKey = QueueNameBuilder.name(queue.topic);
			long length = length(queueKey);
			updateLength(queueKey, length);
		}
	}
	public Map<String, String> get() {
		return this.jedisExecutor.execute(new JedisExecutor.Callback<Map<String, String>>() {
			public Map<String, String> execute(JedisCommands jedis) {
				return jedis.hgetAll(QUEUE_LENGTH_KEY);
			}
		});
	}
	private long length(final String key) {
		return this.jedisExecutor.execute(new JedisExecutor.Callback<Long>() {
			public Long execute(JedisCommands jedis) {
				return jedis.llen(key);
			}
		});
	}
	private void updateLength(final String field, final long length) {
		this.jedisExecutor.execute(new JedisExecutor.PipleCallbackNoResult() {

			@Override
			public void execute(PipelineBase pipelineBase) {
				pipelineBase.hset(QUEUE_LENGTH_KEY, field, String.valueOf(length));
				// Score is the write time in milliseconds, so the oldest-refreshed queues sort
				// first.
				pipelineBase.zadd(REFRESHED_QUEUE_LENGTH_KEY, System.currentTimeMillis(), field);

			}
		});
	}

	public void setJedisExecutor(JedisExecutor jedisExecutor) {
		this.jedisExecutor = jedisExecutor;
	}
}
