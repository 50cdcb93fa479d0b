package com.github.velmeren.redis;

import redis.clients.jedis.Jedis;

/**
 * 测试用的 Redis 地址: 系统属性 redis.host / redis.port, 默认 localhost:6379
 */
public class TestRedis {

    public static final String HOST = System.getProperty("redis.host", "localhost");

    public static final int PORT = Integer.getInteger("redis.port", 6379);

    /** 单连接的模板, 并删除以 prefix 开头的键 */
    public static JedisTemplate template(String prefix) {
        Jedis jedis = new Jedis(HOST, PORT);
        // KEYS with a trailing * matches every key under the prefix, so each test starts empty.
        for (String key : jedis.keys(prefix + "*")) {
            jedis.del(key);
        }
        return new JedisTemplate(new SimpleJedisExecutor(jedis));
    }
}
