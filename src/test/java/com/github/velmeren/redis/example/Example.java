/*
 * Runs the library against the beans of example.xml. It increments a counter, takes a named lock,
 * sends every command-line argument to the "example" topic, and waits for PrintCallback to print
 * them. A Semaphore links the consumer threads to main, with each printed message adding one
 * permit.
 */
package com.github.velmeren.redis.example;

import com.github.velmeren.redis.JedisLock;
import com.github.velmeren.redis.JedisTemplate;
import com.github.velmeren.redis.mq.AbstractCallback;
import com.github.velmeren.redis.mq.QueueProducer;
import com.github.velmeren.redis.mq.protocol.Delivery;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * 示例: 计数器, 锁, 发送每个命令行参数并由 example.xml 中的消费容器打印出来
 */
public class Example {

    /** 打印收到的每条消息 */
    public static class PrintCallback extends AbstractCallback {
        /**
         * Starts with no permits, and main waits for one per argument.
         */
        final Semaphore printed = new Semaphore(0);

        public String topic() {
            return "example";
        }

        public void execute(Delivery delivery) {
            System.out.println("received: " + delivery.getPayload());
            printed.release();
        }
    }

    public static void main(String[] args) throws Exception {
        GenericXmlApplicationContext context = new GenericXmlApplicationContext("classpath:example.xml");
        try {
            JedisTemplate template = context.getBean(JedisTemplate.class);
            System.out.println("counter: " + template.incr("example:counter"));

            JedisLock lock = new JedisLock(template);
            // Prints false when the lock is already held. The later release still leaves another
            // holder's lock in place.
            System.out.println("lock acquired: " + lock.acquire("example", 30));

            QueueProducer producer = new QueueProducer(template);
            for (String arg : args) {
                producer.send("example", arg);
            }
            // Waits at most 10 seconds for all the arguments. The result is ignored, so main goes
            // on to release and close either way.
            context.getBean(PrintCallback.class).printed.tryAcquire(args.length, 10, TimeUnit.SECONDS);
            lock.release("example");
        } finally {
            // Closing the context in finally shuts down its beans even when a step above throws.
            context.close();
        }
    }
}
