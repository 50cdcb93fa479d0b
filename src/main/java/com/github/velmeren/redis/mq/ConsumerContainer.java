/*
 * Runs Redis-backed queue consumers as a Spring bean, with bean initialisation calling start and
 * destruction calling stop. doStart submits consumerCount QueueConsumer tasks per configured Queue
 * to a worker pool and records them per queue in queueConsumers, which doStop walks to stop them.
 * A scheduled pool logs worker pool statistics, refreshes queue lengths and, when supportRecycle
 * is set, has one consumer per queue reclaim expired messages. addQueue registers queues or tops
 * up consumers under the write lock.
 */
package com.github.velmeren.redis.mq;

import com.github.velmeren.redis.JedisExecutor;
import com.github.velmeren.redis.JedisTemplate;
import com.github.velmeren.redis.mq.metric.Metrics;
import com.github.velmeren.redis.support.AbstractLifeCycle;
import com.github.velmeren.redis.support.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * 消息队列消费容器
 *
 */
public class ConsumerContainer extends AbstractLifeCycle implements InitializingBean, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ConsumerContainer.class);

    private static final int DEFAULT_RECYCLE_INTERVAL = 180;
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 30;


    /**
     * Created only in doStart when at least one queue is configured; otherwise it stays null,
     * which doStop checks.
     */
    private ScheduledExecutorService scheduledThreadExecutor;
    /**
     * Taken only by addQueue and getQueues; doStart and the scheduled tasks read queues without
     * it.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Per queue, the consumers in start order; the first is the one the recycle task uses.
     */
    private Map<Queue, List<QueueConsumer>> queueConsumers = new ConcurrentHashMap<Queue, List<QueueConsumer>>();
    /**
     * 是否启动任务回收功能, 回收触发周期 recycleInterval
     */
    private boolean supportRecycle = false;
    private int recycleInterval = DEFAULT_RECYCLE_INTERVAL;
    private int heartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    /**
     * No setter exists here, so the pool-monitor delay stays at the 30 second default.
     */
    private int consumerExecutorHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

    private JedisExecutor jedisExecutor;
    /**
     * May be injected; if left null, doStart creates a cached pool whose threads come from
     * ConsumerThreadFactory.
     */
    private ExecutorService consumerExecutor;
    private CallbackExecutor callbackExecutor;
    private QueueLengthMonitor queueLengthMonitor;
    private Collection<Queue> queues = new HashSet<Queue>();

    /**
     * Optional; when no Metrics bean exists, consumers are created without one.
     */
    @Autowired(required = false)
    private Metrics metrics;

    @Override
    public void afterPropertiesSet() throws Exception {
        this.start();
    }

    @Override
    public void destroy() throws Exception {
        this.stop();
    }

    @Override
    protected void doStart() {

        // Every consumer initConsumer builds needs both, so startup fails before any consumer is
        // submitted.
        Assert.notNull(jedisExecutor);
        Assert.notNull(callbackExecutor);

        if (consumerExecutor == null) {
            consumerExecutor = Executors.newCachedThreadPool(new ConsumerThreadFactory());
        }
        // With no queues, doStart returns before creating the scheduled pool, so no monitoring or
        // recycling runs; the consumer pool still exists for later addQueue calls.
        if (queues == null || queues.isEmpty()) {
            return;
        }
        for (Queue queue : queues) {
            startQueueConsumer(queue, queue.consumerCount);
        }


        // Three threads cover the up to three periodic tasks scheduled below.
        scheduledThreadExecutor = Executors.newScheduledThreadPool(3);

        // Fixed delay: first run after 5 seconds, then consumerExecutorHeartbeatInterval seconds
        // after each run ends; output appears only at trace level.
        scheduledThreadExecutor.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                if (consumerExecutor == null) {
                    return;
                }
                // The cast requires a ThreadPoolExecutor, which the default cached pool is.
                ThreadPoolExecutor executor = (ThreadPoolExecutor) consumerExecutor;
                log.trace(String.format("consumer-executor-monitor: [%d/%d] Active=%d, Completed=%d, Task=%d, " +
                                "isShutdown=%s, isTerminated=%s", executor.getPoolSize(), executor.getCorePoolSize(), executor.getActiveCount(),
                        executor.getCompletedTaskCount(), executor.getTaskCount(), executor.isShutdown(), executor.isTerminated()));
            }
        }, 5L, consumerExecutorHeartbeatInterval, TimeUnit.SECONDS);


        queueLengthMonitor = new QueueLengthMonitor();
        queueLengthMonitor.setJedisExecutor(this.jedisExecutor);

        /** check queue length each 15s */
        scheduledThreadExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Reads the queues field at each run, so queues added later through addQueue are
                // included.
                queueLengthMonitor.refresh(queues);
            }
        }, 5L, 15L, TimeUnit.SECONDS);


        /** 每隔 recycleInterval 周期性回收任务 */
        if (supportRecycle) {
            // Scheduled only if supportRecycle is true when doStart runs; turning it on afterwards
            // does not schedule this task.
            scheduledThreadExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // An exception escaping run would cancel later runs of a fixed-delay task, so
                    // everything is caught and logged.
                    try {
                        // Only the first consumer of each queue runs checkExpireMessage, so each
                        // queue is swept once per interval rather than once per consumer.
                        for (Map.Entry<Queue, List<QueueConsumer>> entry : queueConsumers.entrySet()) {
                            if (entry.getValue() == null) {
                                continue;
                            }
                            /** 获取一个消费者负责回收任务 */
                            QueueConsumer consumer = entry.getValue().get(0);
                            if (consumer != null) {
                                // Catching per queue lets the other queues still be swept when one
                                // fails.
                                try {
                                    consumer.checkExpireMessage();
                                } catch (Exception e) {
                                    log.error(e.getMessage(), e);
                                }
                            }
                        }
                    } catch (Exception e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }, 5L, recycleInterval, TimeUnit.SECONDS);
        }

    }

    @Override
    protected void doStop() {
        // Consumers are stopped first, each failure logged so the rest still stop, before their
        // pool is shut down.
        for (Map.Entry<Queue, List<QueueConsumer>> entry : queueConsumers.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (QueueConsumer consumer : entry.getValue()) {
                try {
                    consumer.stop();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        // Allows up to 30 seconds for the consumer pool, then up to 10 for the scheduled pool.
        if (consumerExecutor != null) {
            ThreadUtils.shutdownAndAwaitTermination(consumerExecutor, 30, TimeUnit.SECONDS);
        }
        if (scheduledThreadExecutor != null) {
            ThreadUtils.shutdownAndAwaitTermination(scheduledThreadExecutor, 10, TimeUnit.SECONDS);

        }
    }

    public void addQueue(Queue queue) {
        // The write lock keeps the check-then-add on queues and the consumer list sizes from
        // racing with another addQueue.
        lock.writeLock().lock();
        try {
            if (!queues.contains(queue)) {
                queues.add(queue);
                // When not running, the queue is only recorded; doStart starts its consumers
                // later.
                if (isRunning()) {
                    startQueueConsumer(queue, queue.consumerCount);
                }
            }
            else {
                // The queue is already known by topic, so its requested consumerCount is compared
                // with the consumers already started. Example: 2 started and consumerCount 5
                // starts 3 more; a lower count stops none.
                int startedCount = 0;
                List<QueueConsumer> consumers = queueConsumers.get(queue);
                if (consumers != null) {
                    startedCount = consumers.size();
                }
                if (queue.consumerCount > startedCount) {
                    startQueueConsumer(queue, queue.consumerCount - startedCount);
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Each new consumer is submitted to consumerExecutor and then appended to its queue's list,
     * which is created on first use.
     */
    protected void startQueueConsumer(Queue queue, int consumerCount) {
        for (int i = 0; i < consumerCount; i++) {
            QueueConsumer consumer = initConsumer(queue, jedisExecutor, callbackExecutor);
            consumerExecutor.submit(consumer);

            List<QueueConsumer> consumers = queueConsumers.get(queue);
            if (consumers == null) {
                consumers = new ArrayList<QueueConsumer>();
                queueConsumers.put(queue, consumers);
            }
            consumers.add(consumer);
        }
    }

    public Collection<Queue> getQueues() {
        lock.readLock().lock();
        try {
            // Returns a read-only view, not a copy, so later addQueue changes show through it
            // after the lock is released.
            return Collections.unmodifiableCollection(queues);
        } finally {
            lock.readLock().unlock();
        }
    }


    /**
     * Subclasses can override this to build consumers differently; each consumer gets the recycle
     * flag, the heartbeat interval and, if present, the Metrics bean.
     */
    protected QueueConsumer initConsumer(Queue queue, JedisExecutor jedisExecutor, CallbackExecutor callbackExecutor) {
        QueueConsumer consumer = new QueueConsumer(queue, jedisExecutor, callbackExecutor, supportRecycle);
        consumer.setHeartbeatInterval(heartbeatInterval);
        if (metrics != null) {
            consumer.setMetrics(metrics);
        }
        return consumer;
    }

    public void setJedisTemplate(JedisTemplate jedisTemplate) {
        // Keeps only the template's executor; whichever of setJedisTemplate and setJedisExecutor
        // runs last decides the executor used.
        this.jedisExecutor = jedisTemplate.getJedisExecutor();
    }

    protected static class ConsumerThreadFactory implements ThreadFactory {
        /**
         * An instance field, so each factory makes its own thread group with this name.
         */
        private ThreadGroup DEFAULT_THREAD_GROUP = new ThreadGroup("framework-redis-mq");
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        ConsumerThreadFactory() {
            group = DEFAULT_THREAD_GROUP;
            // poolNumber is shared by all factories while threadNumber is per factory; the first
            // factory's first thread is named mqconsumer_pool-1-thread-1.
            namePrefix = "mqconsumer_pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // Forcing non-daemon, normal-priority threads stops the creating thread's settings
            // from carrying over, and running consumers keep the JVM alive until stopped.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public ScheduledExecutorService getScheduledThreadExecutor() {
        return scheduledThreadExecutor;
    }

    public ReadWriteLock getLock() {
        return lock;
    }

    public Map<Queue, List<QueueConsumer>> getQueueConsumers() {
        return queueConsumers;
    }

    public boolean isSupportRecycle() {
        return supportRecycle;
    }

    public int getRecycleInterval() {
        return recycleInterval;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getConsumerExecutorHeartbeatInterval() {
        return consumerExecutorHeartbeatInterval;
    }

    public JedisExecutor getJedisExecutor() {
        return jedisExecutor;
    }

    public ExecutorService getConsumerExecutor() {
        return consumerExecutor;
    }

    public CallbackExecutor getCallbackExecutor() {
        return callbackExecutor;
    }

    public QueueLengthMonitor getQueueLengthMonitor() {
        return queueLengthMonitor;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public void setSupportRecycle(boolean supportRecycle) {
        this.supportRecycle = supportRecycle;
    }

    public void setRecycleInterval(int recycleInterval) {
        this.recycleInterval = recycleInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public void setJedisExecutor(JedisExecutor jedisExecutor) {
        this.jedisExecutor = jedisExecutor;
    }

    public void setConsumerExecutor(ExecutorService consumerExecutor) {
        this.consumerExecutor = consumerExecutor;
    }

    public void setCallbackExecutor(CallbackExecutor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    public void setQueues(Collection<Queue> queues) {
        this.queues = queues;
    }

    public void setMetrics(Metrics metrics) {
        this.metrics = metrics;
    }
}
