/*
 * Runs every JedisExecutor callback on the single Jedis connection given at construction;
 * pipelines and transactions are opened on it, filled by the callback, then flushed.
 */
package com.github.velmeren.redis;

import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Transaction;

/**
 * Jedis Executor 默认实现
 */
public class SimpleJedisExecutor implements JedisExecutor {

    private final Jedis jedis;


    public SimpleJedisExecutor(Jedis jedis) {
        this.jedis = jedis;
    }


    @Override
    public <T> T execute(Callback<T> cb) {
        return cb.execute(jedis);
    }

    @Override
    public void execute(CallbackNoResult cb) {
        cb.execute(jedis);
    }


    @Override
    public List<Object> execute(PipelineCallback cb) {
        Pipeline pipeline = jedis.pipelined();
        cb.execute(pipeline);
        // Sends all queued commands and returns their replies in queue order.
        return pipeline.syncAndReturnAll();
    }


    @Override
    public void execute(PipleCallbackNoResult cb) {
        Pipeline pipeline = jedis.pipelined();
        cb.execute(pipeline);
        pipeline.sync();
    }


    @Override
    public List<Object> execute(TransactionCallback cb) {
        Transaction tx = jedis.multi();
        cb.execute(tx);
        // EXEC runs the queued commands together and returns their replies.
        return tx.exec();
    }


}
