/*
 * Implements a Redis lock: acquire stores the prefixed key with an owner value through SET NX EX,
 * and release deletes the key by Lua script only while it still holds that owner value. Release
 * must therefore come from the same instance and thread that acquired.
 */
package com.github.velmeren.redis;

import com.github.velmeren.redis.support.JedisUtils;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import redis.clients.jedis.JedisCommands;

/**
 * java lock wrapper for redis, K/V model: 1: lock message: getLockKey(lockName)
 */
public class JedisLock {

    private static final String LOCK_KEY_PREFIX = "_antelope_lock_";

    // 只删除自己持有的锁
    private static final String RELEASE_SCRIPT = "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) end return 0";

    /**
     * Random per instance, so two JedisLock objects never produce the same owner value, even for
     * the same lock name.
     */
    private final String owner = UUID.randomUUID().toString();

    private final JedisExecutor jedisExecutor;


    public JedisLock(JedisExecutor jedisExecutor) {
        this.jedisExecutor = jedisExecutor;
    }

    public JedisLock(JedisTemplate jedisTemplate) {
        this.jedisExecutor = jedisTemplate.jedisExecutor;
    }


    /**
     * try to acquire a lock
     *
     * @param lockName      locak name
     * @param expireSeconds expire seconds
     * @return lock acquired
     */
    public Boolean acquire(final String lockName, final int expireSeconds) {
        if (StringUtils.isBlank(lockName) || (expireSeconds <= 0)) {
            return true;
        }
        final String key = toLockKey(lockName);
        final String value = toOwnerValue();
        return this.jedisExecutor.execute(new JedisExecutor.Callback<Boolean>() {
            @Override
            public Boolean execute(JedisCommands jedis) {
                // NX makes the write fail while another holder owns the key, and EX expires it
                // after expireSeconds so an unreleased lock still goes away.
                String statusCode = jedis.set(key, value, "NX", "EX", expireSeconds);
                return JedisUtils.isStatusOk(statusCode);
            }
        });

    }


    /**
     * release lock
     *
     * @param lockName 锁名称
     */
    public void release(final String lockName) {
        if (StringUtils.isBlank(lockName)) {
            return;
        }
        // The script runs atomically in Redis, so the get-and-compare and the delete cannot
        // interleave with another client's acquire.
        new JedisTemplate(this.jedisExecutor).eval(RELEASE_SCRIPT, 1, toLockKey(lockName), toOwnerValue());
    }


    private String toOwnerValue() {
        // Example: owner abc on thread id 12 gives abc:12, so another thread of this instance
        // cannot release it.
        return owner + ":" + Thread.currentThread().getId();
    }

    public static String toLockKey(final String lockName) {
        return LOCK_KEY_PREFIX + lockName;
    }
}
