/*
 * Runs Jedis callbacks by borrowing a connection from a JedisPool for each call and passing it to
 * a new SimpleJedisExecutor, which does the work for plain, pipelined and transactional callbacks.
 * Try-with-resources closes the borrowed Jedis after each call, which returns it to the pool even
 * when the callback throws.
 */
package com.github.velmeren.redis;

import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * 基于 JedisPool 的 Jedis Executor, 可被多线程共享: 每次执行借出一个连接, 执行后归还
 */
public class PooledJedisExecutor implements JedisExecutor {

    /**
     * The pool is the only state, and no connection is kept between calls, so one instance can
     * serve many threads.
     */
    private final JedisPool jedisPool;


    public PooledJedisExecutor(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }


    @Override
    public <T> T execute(Callback<T> cb) {
        try (Jedis jedis = jedisPool.getResource()) {
            return new SimpleJedisExecutor(jedis).execute(cb);
        }
    }

    @Override
    public void execute(CallbackNoResult cb) {
        try (Jedis jedis = jedisPool.getResource()) {
            new SimpleJedisExecutor(jedis).execute(cb);
        }
    }


    @Override
    public List<Object> execute(PipelineCallback cb) {
        try (Jedis jedis = jedisPool.getResource()) {
            return new SimpleJedisExecutor(jedis).execute(cb);
        }
    }


    @Override
    public void execute(PipleCallbackNoResult cb) {
        try (Jedis jedis = jedisPool.getResource()) {
            new SimpleJedisExecutor(jedis).execute(cb);
        }
    }


    @Override
    public List<Object> execute(TransactionCallback cb) {
        try (Jedis jedis = jedisPool.getResource()) {
            return new SimpleJedisExecutor(jedis).execute(cb);
        }
    }


}
