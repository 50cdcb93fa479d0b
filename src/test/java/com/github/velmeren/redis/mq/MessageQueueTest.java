/*
 * Tests the Redis message queue end to end. QueueProducer pushes JSON Delivery records onto a list
 * per topic, and a ConsumerContainer built in start runs QueueConsumer threads that hand each
 * delivery to a callback bean found through SpringCallbackExecutor. One Spring context and one
 * JedisPool are shared by all tests, and setUp first deletes the list and to-check keys of every
 * "mqt." topic. Further tests cover recycling of failed messages, QueueLengthMonitor and the
 * callback metrics.
 */
package com.github.velmeren.redis.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.velmeren.BizRuntimeException;
import com.github.velmeren.redis.JedisTemplate;
import com.github.velmeren.redis.PooledJedisExecutor;
import com.github.velmeren.redis.TestRedis;
import com.github.velmeren.redis.mq.metric.Metrics;
import com.github.velmeren.redis.mq.protocol.Delivery;
import com.github.velmeren.redis.mq.spring.SpringCallbackExecutor;
import com.github.velmeren.redis.support.JSONUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import redis.clients.jedis.JedisPool;

public class MessageQueueTest {

    /** 记录收到的 payload */
    public static class RecordingCallback extends AbstractCallback {
        /**
         * A blocking queue, because consumer threads add to it while the test thread polls with
         * timeouts.
         */
        final BlockingQueue<String> payloads = new LinkedBlockingQueue<String>();

        public String topic() {
            return "mqt.good";
        }

        public void execute(Delivery delivery) {
            payloads.add(delivery.getPayload());
        }
    }

    /** payload 以 bad 开头时失败; 是 RecordingCallback 的子类, SpringCallbackExecutor 仍按类名取到各自的 bean */
    public static class FailingCallback extends RecordingCallback {
        public void execute(Delivery delivery) {
            // Records the payload before throwing, so the test sees failed payloads too.
            super.execute(delivery);
            if (delivery.getPayload().startsWith("bad")) {
                throw new IllegalStateException("bad message");
            }
        }
    }

    /**
     * Static and created once, so callback beans keep their payloads between tests, and each test
     * clears what it reads.
     */
    private static AnnotationConfigApplicationContext context;
    private static JedisPool pool;
    private JedisTemplate template;
    private QueueProducer producer;

    @BeforeClass
    public static void startContext() {
        // The two callbacks, and the executor that finds them by class name, become beans of this
        // one context.
        context = new AnnotationConfigApplicationContext(RecordingCallback.class, FailingCallback.class, SpringCallbackExecutor.class);
        pool = new JedisPool(TestRedis.HOST, TestRedis.PORT);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
        pool.close();
    }

    @Before
    public void setUp() {
        // Called only to delete keys: the topic lists "l::_queue_" plus topic and the sorted sets
        // "z::_queue_tocheck::" plus topic, for every "mqt." topic.
        TestRedis.template("l::_queue_mqt.");
        TestRedis.template("z::_queue_tocheck::mqt.");
        // A pooled executor, because several consumer threads and the test share the template.
        template = new JedisTemplate(new PooledJedisExecutor(pool));
        producer = new QueueProducer(template);
    }

    /**
     * Builds a container for one queue. afterPropertiesSet is the call after which it consumes,
     * and tests that start one stop it at the end.
     */
    private ConsumerContainer start(boolean supportRecycle, Queue queue) throws Exception {
        ConsumerContainer container = new ConsumerContainer();
        container.setJedisTemplate(template);
        container.setCallbackExecutor(context.getBean(SpringCallbackExecutor.class));
        container.setQueues(new HashSet<Queue>(Arrays.asList(queue)));
        container.setSupportRecycle(supportRecycle);
        container.setMetrics(new Metrics());
        container.afterPropertiesSet();
        return container;
    }

    @Test
    public void sendPushesDeliveryToTheTopicList() {
        String xid = producer.send("mqt.send", "hello");
        // send pushes the serialized Delivery onto the topic's list, and rpop reads it back to
        // compare it with the xid that send returned.
        Delivery sent = JSONUtil.deserialize(template.rpop("l::_queue_mqt.send"), Delivery.class);
        assertEquals(xid, sent.getHeader().getXid());
        assertEquals("hello", sent.getPayload());
        // A Delivery that carries its own xid keeps it, and send returns that value.
        assertEquals("given", producer.send("mqt.send", Delivery.newBuilder().xid("given").payload("p").build()));
        try {
            producer.send(" ", "p");
            fail("a blank topic must be refused");
        } catch (BizRuntimeException expected) {
        }
    }

    @Test
    public void containerConsumesEachMessageOnceAddsQueuesAndStops() throws Exception {
        // Looked up by name, because a lookup by the type RecordingCallback would also match its
        // subclass FailingCallback.
        RecordingCallback callback = context.getBean("messageQueueTest.RecordingCallback", RecordingCallback.class);
        callback.payloads.clear();
        // The third argument is the consumer count, two here, as checked below.
        ConsumerContainer container = start(false, new Queue("mqt.good", RecordingCallback.class.getName(), 2, 1));
        for (int i = 0; i < 5; i++) {
            producer.send("mqt.good", "m" + i);
        }
        HashSet<String> received = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            // A timeout adds null to the set, which then fails the equality check.
            received.add(callback.payloads.poll(5, TimeUnit.SECONDS));
        }
        assertEquals(new HashSet<String>(Arrays.asList("m0", "m1", "m2", "m3", "m4")), received);
        // No further delivery within 1.5 s shows that each of the five messages was consumed once.
        assertNull(callback.payloads.poll(1500, TimeUnit.MILLISECONDS));
        // A Queue with the same topic and a null callback finds the entry, so the map matches on
        // the topic here.
        assertEquals(2, container.getQueueConsumers().get(new Queue("mqt.good", null)).size());

        // 默认 timeout 为 0 的空闲队列, stop 仍要结束它的消费线程
        container.addQueue(new Queue("mqt.idle", RecordingCallback.class.getName()));
        Queue added = new Queue("mqt.added", RecordingCallback.class.getName(), 1, 1);
        // Queues added while the container runs get consumers at once, so the message sent next is
        // delivered.
        container.addQueue(added);
        producer.send("mqt.added", "late");
        assertEquals("late", callback.payloads.poll(5, TimeUnit.SECONDS));
        assertEquals(1, container.getQueueConsumers().get(added).size());

        container.stop();
        assertFalse(container.isRunning());
        // stop waits for the consumer threads to end, including the idle queue's.
        assertTrue(container.getConsumerExecutor().isTerminated());
    }

    @Test
    public void recycleKeepsFailedMessagesAndPutsBackExpiredOnes() throws Exception {
        FailingCallback callback = context.getBean(FailingCallback.class);
        callback.payloads.clear();
        String toCheck = "z::_queue_tocheck::mqt.bad";
        // With recycle on, the failed delivery stays in the to-check sorted set while the
        // successful one leaves it.
        ConsumerContainer container = start(true, new Queue("mqt.bad", FailingCallback.class.getName(), 1, 1));
        producer.send("mqt.bad", "bad one");
        producer.send("mqt.bad", "good one");
        callback.payloads.poll(5, TimeUnit.SECONDS);
        callback.payloads.poll(5, TimeUnit.SECONDS);
        // Polls every 100 ms, for up to 5 s, until exactly one entry remains.
        for (int i = 0; i < 50 && template.zcard(toCheck) != 1; i++) {
            Thread.sleep(100);
        }
        container.stop();
        String kept = template.zrange(toCheck, 0, -1).iterator().next();
        assertEquals("bad one", JSONUtil.deserialize(kept, Delivery.class).getPayload());
        assertEquals(Long.valueOf(1), template.zcard(toCheck));

        // 超过最长处理时间的消息放回队列, 未超过的留下
        QueueConsumer consumer = container.getQueueConsumers().values().iterator().next().get(0);
        String expired = JSONUtil.serialize(Delivery.newBuilder().payload("expired").build());
        // Scored as taken 1000 ms longer ago than the maximum processing time, so
        // checkExpireMessage treats it as expired and pushes it back to the list, leaving the
        // recent entry.
        template.zadd(toCheck, System.currentTimeMillis() - consumer.getMaxProcessTime() - 1000, expired);
        // The container is already stopped, so no consumer takes the returned message off the list
        // before the checks below.
        consumer.checkExpireMessage();
        assertEquals(Arrays.asList(expired), template.lrange("l::_queue_mqt.bad", 0, -1));
        assertEquals(Arrays.asList(kept), Arrays.asList(template.zrange(toCheck, 0, -1).toArray()));
    }

    @Test
    public void monitorRecordsQueueLengths() {
        producer.send("mqt.len", "1");
        producer.send("mqt.len", "2");
        QueueLengthMonitor monitor = new QueueLengthMonitor();
        monitor.setJedisExecutor(template.getJedisExecutor());
        // Lengths are stored as strings under each topic's list key, and a topic with no list
        // gives "0".
        monitor.refresh(Arrays.asList(new Queue("mqt.len", null), new Queue("mqt.empty", null)));
        assertEquals("2", monitor.get().get("l::_queue_mqt.len"));
        assertEquals("0", monitor.get().get("l::_queue_mqt.empty"));
    }

    @Test
    public void metricsCountCallbackRuns() throws Exception {
        String name = FailingCallback.class.getName();
        // The metric registry is static and shared by all tests, so the counts are read first and
        // checked as differences.
        long succeeded = Metrics.getMetricRegistry().counter(name + ".true").getCount();
        long failed = Metrics.getMetricRegistry().counter(name + ".false").getCount();
        long metered = Metrics.getMetricRegistry().meter(name).getCount();
        ConsumerContainer container = start(false, new Queue("mqt.metric", name, 1, 1));
        // One payload starting with "bad" fails and two succeed. The meter and the histogram count
        // three runs, and the true and false counters count two and one.
        producer.send("mqt.metric", "bad");
        producer.send("mqt.metric", "ok");
        producer.send("mqt.metric", "ok");
        // Waits up to 5 s for three runs to be metered before stopping.
        for (int i = 0; i < 50 && Metrics.getMetricRegistry().meter(name).getCount() < metered + 3; i++) {
            Thread.sleep(100);
        }
        container.stop();
        assertEquals(metered + 3, Metrics.getMetricRegistry().meter(name).getCount());
        assertEquals(succeeded + 2, Metrics.getMetricRegistry().counter(name + ".true").getCount());
        assertEquals(failed + 1, Metrics.getMetricRegistry().counter(name + ".false").getCount());
        assertEquals(metered + 3, Metrics.getMetricRegistry().histogram(name + ".execute").getCount());
    }
}
