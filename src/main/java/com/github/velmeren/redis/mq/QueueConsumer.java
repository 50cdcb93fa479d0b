/*
 * Runs one consumer loop over a Redis-list-backed queue: each pass blocking-pops a JSON Delivery,
 * optionally records it in a sorted set scored by pickup time, runs the queue's callback, and
 * removes that record when the callback succeeds. run calls start before looping and stop after
 * the loop ends, which happens once isRunning turns false or the thread is interrupted.
 * checkExpireMessage, which run does not call, moves records older than maxProcessTime back onto
 * the list so they are delivered again. Backup, completion and expiry all share the toCheck sorted
 * set and do nothing unless backup is true.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.JedisExecutor;
import com.github.velmeren.redis.mq.metric.Metrics;
import com.github.velmeren.redis.mq.protocol.Delivery;
import com.github.velmeren.redis.support.AbstractLifeCycle;
import com.github.velmeren.redis.support.JSONUtil;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisCommands;

public class QueueConsumer extends AbstractLifeCycle implements Runnable{
	private static final Logger log=LoggerFactory.getLogger(QueueConsumer.class);
	private static final int DEFAULT_MAX_PROCESS_TIME = 2 * 60 * 1000;//最长允许的消息处理时间，默认2分钟
	private int maxProcessTime = DEFAULT_MAX_PROCESS_TIME;//消息处理时间阈值
	protected final Queue queue;
	protected final String queueName;
	protected final JedisExecutor jedisExecutor;
	protected final CallbackExecutor callbackExecutor;
	protected final boolean backup;
	/**
	 * Sorted-set key of in-flight deliveries; topic "order" gives "z::_queue_tocheck::order", with
	 * each member's score being the millisecond time it was backed up.
	 */
	protected final String toCheck;
	private long heartbeatInterval=30L*1000;
	/**
	 * Starts at construction time, so the first heartbeat logs as soon as the clock has moved past
	 * it.
	 */
	private volatile long nextHeartbeat = System.currentTimeMillis();
	protected Metrics metrics;
	QueueConsumer(final Queue queue,JedisExecutor jedisExecutor,CallbackExecutor callbackExecutor) {
		this(queue,jedisExecutor,callbackExecutor,false);
	}

	QueueConsumer(final Queue queue,JedisExecutor jedisExecutor,CallbackExecutor callbackExecutor,boolean backup) {
		this.queue=queue;
		this.backup = backup;
		this.toCheck = new StringBuilder("z::_queue_tocheck::").append(this.queue.topic).toString();
		// Topic "order" gives list key "l::_queue_order"; a blank topic makes QueueNameBuilder
		// throw, so the consumer is never built.
		this.queueName=QueueNameBuilder.name(this.queue.topic);
		this.jedisExecutor=jedisExecutor;
		this.callbackExecutor=callbackExecutor;
		if (log.isInfoEnabled()) {
			log.info("create queue consumer: queue={}, redis-list-key={}", queue.topic, this.queueName);
		}	
	}
	@Override
	public void run() {
		try {
			// A start failure escapes as a RuntimeException, so the loop is never entered and stop
			// is not called.
			this.start();
		}catch(Exception e) {
			throw new RuntimeException(e);
		}

		while(this.isRunning() && !Thread.currentThread().isInterrupted()) {
			this.heartbeat();
			Delivery delivery=null;
			try {
				delivery = this.nextDelivery();
			} catch (Exception e) {
				log.error(e.getMessage(),e);
				// Pop or JSON errors are logged and the loop retries at once.
				continue;
			}
			// Null means brpop timed out or popped a blank string; a delivery without payload is
			// skipped with no backup and no callback.
			if (delivery == null || delivery.getPayload() == null){
				continue;
			}
			// Backing up before the callback means a delivery whose callback fails or never
			// finishes stays in toCheck for checkExpireMessage to requeue.
			this.backup(delivery);
			try {
				boolean result = this.invokeCallback(delivery);
				// A false result leaves the backup record in place.
				if (result) {
					this.onCompleted(delivery);
				}
			} catch (Throwable e) {
				log.error(e.getMessage(),e);
			}
		}
		try {
			this.stop();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
	}
	/**
	 * brpop waits queue.timeout seconds when it is positive, otherwise 10 seconds, and returns
	 * [key, value], hence index 1.
	 */
	protected Delivery nextDelivery() {
		String s = this.jedisExecutor.execute(new JedisExecutor.Callback<String>() {
			public String execute(JedisCommands jedis) {
				List<String> result=null;
				if(queue.timeout!=null &&queue.timeout>0) {
					result = jedis.brpop(queue.timeout, queueName);
				}else {
					result = jedis.brpop(10, queueName);
				}
				if (result != null && result.size() == 2)
					return result.get(1);
				return null;
			}
		});
		if(StringUtils.isNotBlank(s)) {
			return JSONUtil.deserialize(s, Delivery.class);
		}
		return null;
	}
	protected void backup(final Delivery delivery) {
		if (!this.backup) {
			return;
		}
		this.jedisExecutor.execute(new JedisExecutor.CallbackNoResult() {
			public void execute(JedisCommands jedis) {
				// The member is the delivery serialized again, so onCompleted's zrem only matches
				// if serialization produces the identical string.
				jedis.zadd(toCheck, System.currentTimeMillis(), JSONUtil.serialize(delivery));
			}
		});
	}

	public void checkExpireMessage() {
		if (!this.backup) {
			return;
		}
		String[] members = jedisExecutor.execute(
				new JedisExecutor.Callback<String[]>() {
					public String[] execute(JedisCommands jedis) {
						// Selects members picked up at least maxProcessTime ago; with
						// now=1,000,000 and the default 120,000 the cutoff score is 880,000.
						Set<String> members = jedis.zrangeByScore(toCheck, 0, System.currentTimeMillis() - maxProcessTime);
						String[] result = null;
						if (members != null && members.size() > 0) {
							result = members.toArray(new String[0]);
							jedis.zrem(toCheck, result);
						}
						return result;
					}
				});
		if (members != null && members.length > 0) {
			this.jedisExecutor.execute(new JedisExecutor.CallbackNoResult() {
				public void execute(JedisCommands jedis) {
					// LPUSH adds at the end opposite brpop, so requeued deliveries are consumed
					// after everything already in the list.
					jedis.lpush(queueName, members);
				}
			});
		}
	}
	public void onCompleted(final Delivery delivery) {
		if (!this.backup) {
			return;
		}
		this.jedisExecutor.execute(new JedisExecutor.CallbackNoResult() {
			public void execute(JedisCommands jedis) {
				jedis.zrem(toCheck, JSONUtil.serialize(delivery));
			}
		});
	}
	protected void heartbeat() {
		long now = System.currentTimeMillis();
		if (now > this.nextHeartbeat) {
			if (log.isTraceEnabled()) {
				log.trace("QueueConsumer[thread={}, topic={}, callback={}] is running",
						Thread.currentThread().getName(), queue.topic, queue.callback);
			}
			this.nextHeartbeat = now + this.heartbeatInterval;
		}
	}
	/**
	 * Returns false only when callbackExecutor throws; with metrics set, callback "foo" records
	 * meter "foo", histograms "foo.delay" (start minus header timestamp) and "foo.execute", and
	 * counter "foo.true" or "foo.false".
	 */
	protected boolean invokeCallback(Delivery delivery){
		long startedAt = System.currentTimeMillis();
		boolean executedSuccessfully = true;
		if (this.metrics != null)
			this.metrics.meter(this.queue.callback);
		try {
			this.callbackExecutor.execute(this.queue.callback, delivery);
		} catch (Exception e) {
			executedSuccessfully = false;
			log.error(e.getMessage(),e);
		}
		if (this.metrics != null) {
			long finishedAt = System.currentTimeMillis();
			this.metrics.histogram(this.queue.callback + ".delay", startedAt - delivery.getHeader().getTimestamp());
			this.metrics.histogram(this.queue.callback + ".execute", finishedAt - startedAt);
			this.metrics.counter(this.queue.callback + "." + executedSuccessfully);
		}
		return executedSuccessfully;
	}
	/**
	 * Non-positive input falls back to 30 seconds, e.g. 5 gives 5000 ms; the new interval applies
	 * only after the already scheduled heartbeat fires.
	 */
	public void setHeartbeatInterval(int seconds) {
		if (seconds <= 0) {
			seconds = 30;
		}
		this.heartbeatInterval = seconds * 1000L;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("QueueConsumer[").append("topic=").append(this.queue.topic).append(", ")
				.append("consumerCount=").append(this.queue.consumerCount).append(", ")
				.append("callback=").append(this.queue.callback).append("]");
		return sb.toString();
	}
	public int getMaxProcessTime() {
		return maxProcessTime;
	}
	public Queue getQueue() {
		return queue;
	}
	public String getQueueName() {
		return queueName;
	}
	public JedisExecutor getJedisExecutor() {
		return jedisExecutor;
	}
	public CallbackExecutor getCallbackExecutor() {
		return callbackExecutor;
	}
	public boolean isBackup() {
		return backup;
	}
	public String getToCheck() {
		return toCheck;
	}
	public long getHeartbeatInterval() {
		return heartbeatInterval;
	}
	public long getNextHeartbeat() {
		return nextHeartbeat;
	}

	public Metrics getMetrics() {
		return metrics;
	}

	public void setMetrics(Metrics metrics) {
		this.metrics = metrics;
	}



}
