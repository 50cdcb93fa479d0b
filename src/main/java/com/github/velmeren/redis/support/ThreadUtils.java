/*
 * Shuts down an executor in two stages: a graceful shutdown first, then a forced one once the
 * timeout passes.
 */
package com.github.velmeren.redis.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具类
 */
public class ThreadUtils {

    /**
     * 关闭线程池: 先 shutdown, 等待 timeout 后 shutdownNow
     */
    public static void shutdownAndAwaitTermination(ExecutorService pool, long timeout, TimeUnit unit) {
        pool.shutdown();
        try {
            if (!pool.awaitTermination(timeout, unit)) {
                pool.shutdownNow();
            }
        } catch (InterruptedException e) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
