package com.github.velmeren.redis;

import java.util.List;

import redis.clients.jedis.JedisCommands;
import redis.clients.jedis.PipelineBase;
import redis.clients.jedis.Transaction;

/**
 * The Template of redis Command, pipeline, transcation execute
 */
public interface JedisExecutor {
    
    /**
     * command callback
     * 
     * @param <T> result type
     */
    public static interface Callback<T> {
        T execute(JedisCommands jedis);
    }
    
    /**
     * command callback
     */
    public static interface CallbackNoResult {
        void execute(JedisCommands jedis);
    }
    
    
    /**
     * Pipeline callback
     */
    public static interface PipelineCallback {
        void execute(PipelineBase pipeline);
    }
    
    /**
     * Pipeline callback without result
     */
    public static interface PipleCallbackNoResult {
        void execute(PipelineBase pipeline);
    }
    
    
    /**
     * Transaction callback
     */
    public static interface TransactionCallback {
        void execute(Transaction transaction);
    }
    
    
    <T> T execute(Callback<T> cb);
    
    void execute(CallbackNoResult cb);
    
    /**
     * The overload runs by the static type of the callback. PipelineCallback and
     * PipleCallbackNoResult have the same shape, so a bare lambda cannot choose between them and
     * needs a cast or an anonymous class.
     */
    List<Object> execute(PipelineCallback cb);
    
    void execute(PipleCallbackNoResult cb);
    
    List<Object> execute(TransactionCallback cb);
    
    
}
