/*
 * Checks the two Spring ways of declaring queues. QueueFactoryBean builds one Queue per callback
 * bean, and mq-namespace.xml declares, through the XML namespace, a ConsumerContainer that is
 * already running when the context is ready. First and Second serve as the callbacks, and Second
 * subclasses First, so both record payloads.
 */
package com.github.velmeren.redis.mq.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.velmeren.redis.TestRedis;
import com.github.velmeren.redis.mq.AbstractCallback;
import com.github.velmeren.redis.mq.ConsumerContainer;
import com.github.velmeren.redis.mq.Queue;
import com.github.velmeren.redis.mq.QueueProducer;
import com.github.velmeren.redis.mq.protocol.Delivery;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;

public class SpringWiringTest {

    /** 记录收到的 payload, 消费者数量由 count 给出 */
    public static class First extends AbstractCallback {
        final BlockingQueue<String> payloads = new LinkedBlockingQueue<String>();

        public String topic() {
            return "sw.first";
        }

        /**
         * A count of 0 ends up as 2 consumers in the queue the factory builds.
         */
        public int counsumerCount() {
            return 0;
        }

        public void execute(Delivery delivery) {
            payloads.add(delivery.getPayload());
        }
    }

    public static class Second extends First {
        public String topic() {
            return "sw.second";
        }

        /**
         * The system property for Second, set to 5, takes the place of this 3.
         */
        public int counsumerCount() {
            return 3;
        }
    }

    @Test
    public void factoryBeanMakesAQueueForEachCallback() throws Exception {
        String property = "mq.callback.consumer.count." + Second.class.getName();
        // Set before the context is built, because the factory bean reads it then. It is cleared
        // in finally so other tests don't see it.
        System.setProperty(property, "5");
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(QueueFactoryBean.class, First.class, Second.class);
        try {
            @SuppressWarnings("unchecked")
            Collection<Queue> queues = (Collection<Queue>) context.getBean("queueFactoryBean");
            Map<String, Queue> byTopic = new HashMap<String, Queue>();
            for (Queue queue : queues) {
                byTopic.put(queue.getTopic(), queue);
            }
            assertEquals(2, byTopic.size());
            assertEquals(First.class.getName(), byTopic.get("sw.first").getCallback());
            assertEquals(Integer.valueOf(2), byTopic.get("sw.first").getConsumerCount());
            assertEquals(Second.class.getName(), byTopic.get("sw.second").getCallback());
            assertEquals(Integer.valueOf(5), byTopic.get("sw.second").getConsumerCount());
        } finally {
            System.clearProperty(property);
            context.close();
        }
    }

    @Test
    public void namespaceDeclaresARunningContainer() throws Exception {
        // Deletes leftover "sw." topic lists, so the only message First receives is the one sent
        // below.
        TestRedis.template("l::_queue_sw.");
        GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:mq-namespace.xml");
        try {
            ConsumerContainer container = context.getBean(ConsumerContainer.class);
            assertTrue(container.isRunning());
            Map<String, Queue> byTopic = new HashMap<String, Queue>();
            for (Queue queue : container.getQueues()) {
                byTopic.put(queue.getTopic(), queue);
            }
            // toString shows the topic, consumer count, callback class name and timeout set in the
            // XML.
            assertEquals("Queue(topic=sw.xml.a, consumerCount=2, callback=" + First.class.getName() + ", timeout=1)",
                    byTopic.get("sw.xml.a").toString());
            assertEquals("Queue(topic=sw.xml.b, consumerCount=1, callback=" + Second.class.getName() + ", timeout=1)",
                    byTopic.get("sw.xml.b").toString());
            // A producer on the container's own executor writes to the same Redis that the
            // container reads.
            new QueueProducer(container.getJedisExecutor()).send("sw.xml.a", "from xml");
            // The bean named "first" is the callback for sw.xml.a.
            assertEquals("from xml", context.getBean("first", First.class).payloads.poll(5, TimeUnit.SECONDS));
        } finally {
            context.close();
        }
    }
}
